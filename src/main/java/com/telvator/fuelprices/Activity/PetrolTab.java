/*
 * Reuses DieselTab's chart and changes only two things: the fuel name "Petrol" and the history
 * column read, getPetrol_rate.
 */
package com.telvator.fuelprices.Activity;

import com.telvator.fuelprices.Classes.Class_History;

/**
 * The graph tab for petrol: DieselTab's chart of the last six rates, read from the petrol column.
 */
public class PetrolTab extends DieselTab {

    public PetrolTab() {

    }

    @Override
    protected String fuel() {
        return "Petrol";
    }

    @Override
    protected String rateOf(Class_History h) {
        return h.getPetrol_rate();
    }
}

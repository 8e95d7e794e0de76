/*
 * Mutable holder for one city's current rates. It has the same petrol, diesel and CNG fields as
 * Class_History but no date. Every value is a string stored as given. The seven-argument
 * constructor leaves the CNG fields null, the ten-argument one sets them all, and the empty one
 * leaves everything null.
 */
package com.telvator.fuelprices.Classes;

public class Class_Rates2 {
    /**
     * Package-private and never checked; the rate and change fields are text, not numbers, so any
     * arithmetic has to parse them first.
     */
    String city,fuel_petrol,petrol_rate,petrol_change,fuel_diesel,diesel_rate,diesel_change,fuel_cng,cng_rate,cng_change;

    public Class_Rates2(){}

    /**
     * Used where a city has no CNG rate: fuel_cng, cng_rate and cng_change remain null.
     */
    public Class_Rates2(String city, String fuel_petrol, String petrol_rate, String petrol_change, String fuel_diesel, String diesel_rate, String diesel_change) {
        this.city = city;
        this.fuel_petrol = fuel_petrol;
        this.petrol_rate = petrol_rate;
        this.petrol_change = petrol_change;
        this.fuel_diesel = fuel_diesel;
        this.diesel_rate = diesel_rate;
        this.diesel_change = diesel_change;
    }

    /**
     * All ten parameters are Strings in a fixed order: city, then name, rate and change for
     * petrol, diesel and CNG. Any mix-up still compiles.
     */
    public Class_Rates2(String city, String fuel_petrol, String petrol_rate, String petrol_change, String fuel_diesel, String diesel_rate, String diesel_change, String fuel_cng, String cng_rate, String cng_change) {
        this.city = city;
        this.fuel_petrol = fuel_petrol;
        this.petrol_rate = petrol_rate;
        this.petrol_change = petrol_change;
        this.fuel_diesel = fuel_diesel;
        this.diesel_rate = diesel_rate;
        this.diesel_change = diesel_change;
        this.fuel_cng = fuel_cng;
        this.cng_rate = cng_rate;
        this.cng_change = cng_change;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFuel_petrol() {
        return fuel_petrol;
    }

    public void setFuel_petrol(String fuel_petrol) {
        this.fuel_petrol = fuel_petrol;
    }

    public String getPetrol_rate() {
        return petrol_rate;
    }

    public void setPetrol_rate(String petrol_rate) {
        this.petrol_rate = petrol_rate;
    }

    public String getPetrol_change() {
        return petrol_change;
    }

    public void setPetrol_change(String petrol_change) {
        this.petrol_change = petrol_change;
    }

    public String getFuel_diesel() {
        return fuel_diesel;
    }

    public void setFuel_diesel(String fuel_diesel) {
        this.fuel_diesel = fuel_diesel;
    }

    public String getDiesel_rate() {
        return diesel_rate;
    }

    public void setDiesel_rate(String diesel_rate) {
        this.diesel_rate = diesel_rate;
    }

    public String getDiesel_change() {
        return diesel_change;
    }

    public void setDiesel_change(String diesel_change) {
        this.diesel_change = diesel_change;
    }

    public String getFuel_cng() {
        return fuel_cng;
    }

    public void setFuel_cng(String fuel_cng) {
        this.fuel_cng = fuel_cng;
    }

    public String getCng_rate() {
        return cng_rate;
    }

    public void setCng_rate(String cng_rate) {
        this.cng_rate = cng_rate;
    }

    /**
     * Null unless it was set by the ten-argument constructor or setCng_change.
     */
    public String getCng_change() {
        return cng_change;
    }

    public void setCng_change(String cng_change) {
        this.cng_change = cng_change;
    }
}

/*
 * Exercises DbHandler directly on Robolectric's SQLite. TestApp.saveDays writes consecutive days
 * ending 16 December 2026, with rates rising by one rupee a day. On 15 December they are petrol
 * 115.50, diesel 105.50 and CNG 85.50, and the expected values below follow from these.
 */
package com.telvator.fuelprices;

import com.telvator.fuelprices.Classes.Class_City;
import com.telvator.fuelprices.Classes.Class_History;
import com.telvator.fuelprices.Classes.Class_Rates2;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DbHandlerTest {
    private final DbHandler db = TestApp.db();

    @Test
    public void cityRatesForADateWithAndWithoutCng() {
        db.saveCNGCity("Mumbai");
        TestApp.saveDays(db, "Mumbai", 2, true);
        TestApp.saveDays(db, "Chennai", 1, false);
        Class_Rates2 mumbai = db.getCityRates("Mumbai", "15 December 2026");
        assertEquals("₹ 115.50 Per Litre", mumbai.getPetrol_rate());
        assertEquals("₹ 105.50 Per Litre", mumbai.getDiesel_rate());
        assertEquals("₹ 85.50 Per Kg", mumbai.getCng_rate());
        // A city not marked for CNG gets a single space as its CNG rate, not null.
        assertEquals(" ", db.getCityRates("Chennai", "16 December 2026").getCng_rate());
        // Chennai holds only 16 December, so asking for the 15th yields an object with no city
        // rather than null.
        assertNull(db.getCityRates("Chennai", "15 December 2026").getCity());
    }

    @Test
    public void previousDaysRateOrZeroWhenNoneIsStored() {
        TestApp.saveDays(db, "Mumbai", 2, true);
        // getFuelChange returns the rate stored for the day before the given date: 115.5 is
        // Mumbai's petrol on 15 December.
        assertEquals(115.5, db.getFuelChange("Mumbai", "Petrol", "16 December 2026"), 0.001);
        assertEquals(85.5, db.getFuelChange("Mumbai", "CNG", "16 December 2026"), 0.001);
        // Nothing precedes the 15th, so the result is 0.
        assertEquals(0.0, db.getFuelChange("Mumbai", "Petrol", "15 December 2026"), 0.001);
        db.saveRates("Mumbai", "Petrol", "₹ 99.50 Per Litre", "+0.00", "30 November 2026");
        // The day before 1 December is found across the month end.
        assertEquals(99.5, db.getFuelChange("Mumbai", "Petrol", "1 December 2026"), 0.001);
    }

    @Test
    public void historyKeepsTenDaysAndTheGraphSixNewestFirst() {
        TestApp.saveDays(db, "Mumbai", 12, true);
        List<Class_History> history = db.getHistoryData("Mumbai");
        // Twelve days are stored, ten are listed, newest first.
        assertEquals(10, history.size());
        assertEquals("16 December 2026", history.get(0).getDate());
        assertEquals("₹ 86.50 Per Kg", history.get(0).getCng_rate());
        List<Class_History> graph = db.getGraphData("Mumbai");
        assertEquals(6, graph.size());
        // The sixth graph point is 11 December: 16, 15, 14, 13, 12, 11.
        assertEquals("11 December 2026", graph.get(5).getDate());

        db.saveRates("Mumbai", "Petrol", "₹ 117.50 Per Litre", "+1.00", "17 December 2026");
        db.saveRates("Mumbai", "Diesel", "₹ 107.50 Per Litre", "+1.00", "17 December 2026");
        // A CNG city's 17 December has no CNG rate, so that day is not listed and the newest stays
        // the 16th.
        assertEquals("16 December 2026", db.getHistoryData("Mumbai").get(0).getDate());
        TestApp.saveDays(db, "Chennai", 3, false);
        assertEquals(" ", db.getGraphData("Chennai").get(0).getCng_rate());
        assertEquals(3, db.getGraphData("Chennai").size());
    }

    @Test
    public void searchFavouritesAndTheirRemoval() {
        db.saveCity(new Class_City(0, "Mumbai", "Maharashtra", 0));
        db.saveCity(new Class_City(1, "Delhi", "Delhi", 0));
        db.saveCity(new Class_City(1, "Pune", "Maharashtra", 0));
        // Pune reuses Delhi's id 1 and is not kept, which leaves two cities; getState then gives
        // an empty string for Pune.
        assertEquals(2, db.getCity().size());
        List<Class_City> found = db.getSearch("umb");
        assertEquals(1, found.size());
        assertEquals("Maharashtra", db.getState("Mumbai"));
        assertEquals("", db.getState("Pune"));

        assertFalse(db.exists(found.get(0)));
        // A state that does not match the stored one marks nothing.
        db.updateCityFav("Mumbai", "Delhi", 1);
        assertFalse(db.hasFavourite());
        db.updateCityFav("Mumbai", "Maharashtra", 1);
        assertTrue(db.exists(found.get(0)));
        assertEquals("Mumbai", db.getSelectedCity().get(0).getCity());
        db.deleteCityFav("Mumbai");
        assertFalse(db.hasFavourite());
    }

    @Test
    public void upgradeDropsTheRatesAndKeepsTheFavourites() {
        DbHandler old = new DbHandler(RuntimeEnvironment.getApplication(), null, null, 1);
        old.saveCity(new Class_City(0, "Mumbai", "Maharashtra", 1));
        old.saveCNGCity("Mumbai");
        TestApp.saveDays(old, "Mumbai", 1, true);
        old.close();

        // These checks run after the old handler is closed: the favourites and CNG marks survive,
        // the rates do not.
        assertEquals(1, db.getSelectedCity().size());
        assertTrue(db.isCNGCity("Mumbai"));
        assertEquals(0, db.getRateCount("16 December 2026"));
    }
}

package com.telvator.fuelprices;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.telvator.fuelprices.Activity.SearchActivity;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ratessite.RatesSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private RatesSite site;

    @Before
    public void setUp() throws Exception {
        site = TestApp.startSite();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    @Test
    public void firstLaunchSeedsCitiesOnceAndOpensSearch() throws Exception {
        Intent next = TestApp.launch();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        DbHandler db = new DbHandler(RuntimeEnvironment.getApplication(), null, null, 3);
        assertEquals(12, db.getCity().size());
        assertTrue(db.isCNGCity("Mumbai"));
        TestApp.launch();
        assertEquals(12, db.getCity().size());
    }
}

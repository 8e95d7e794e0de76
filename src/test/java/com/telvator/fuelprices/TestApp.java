package com.telvator.fuelprices;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.telvator.fuelprices.Activity.SplashScreenActivity;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import ratessite.RatesSite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in rates site, the database, the wait for an activity that a background
 * thread starts, and a guard that turns System.exit into an exception.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Starts the stand-in site before each test and points the app at it; stops it after. */
    public static class Site extends ExternalResource {
        public RatesSite site;

        @Override
        protected void before() throws Exception {
            site = new RatesSite();
            System.setProperty("fuelprices.site", site.address());
        }

        @Override
        protected void after() {
            site.stop();
        }
    }

    public static DbHandler db() {
        return new DbHandler(RuntimeEnvironment.getApplication(), null, null, 3);
    }

    /**
     * Saves rates for the days up to 16 December 2026, oldest first: petrol 100 + day, diesel
     * 90 + day and, with cng, CNG 70 + day.
     */
    public static void saveDays(DbHandler db, String city, int days, boolean cng) {
        for (int day = 17 - days; day <= 16; day++) {
            String date = day + " December 2026";
            db.saveRates(city, "Petrol", "₹ " + (100 + day) + ".50 Per Litre", "+1.00", date);
            db.saveRates(city, "Diesel", "₹ " + (90 + day) + ".50 Per Litre", "+1.00", date);
            if (cng) {
                db.saveRates(city, "CNG", "₹ " + (70 + day) + ".50 Per Kg", "+1.00", date);
            }
        }
    }

    /** Runs the main looper until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    /** Starts the launcher activity and returns the intent of the screen it opens. */
    public static Intent launch() throws InterruptedException {
        return nextStarted(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    /** Runs the action, which must end in System.exit; the exit is stopped. */
    public static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("no System.exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }
    }
}

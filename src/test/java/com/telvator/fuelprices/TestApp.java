package com.telvator.fuelprices;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import ratessite.RatesSite;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in rates site for each test, and the wait for an activity that a
 * background thread starts.
 */
public final class TestApp {
    private TestApp() {
    }

    /** Starts the stand-in site and points the app at it. */
    public static RatesSite startSite() throws Exception {
        RatesSite site = new RatesSite();
        System.setProperty("fuelprices.site", site.address());
        return site;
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
        return nextStarted(Robolectric.buildActivity(
                com.telvator.fuelprices.Activity.SplashScreenActivity.class).setup().get());
    }
}

/*
 * Covers the launcher screen end to end against the rates site rule, or against the fixed-page
 * site where a test calls pages.use(). It checks seeding the cities on first launch, the daily
 * alarm and the remembered site date, and storing each favourite's rates once per date. It also
 * checks that the fetch stays off the main thread, that a page with no price is skipped, and that
 * no screen opens once paused. The no-connection dialog and the exit on back are covered too. Each
 * TestApp.launch here is a full run, since it waits for the screen the splash opens.
 */
package com.telvator.fuelprices;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.telvator.fuelprices.Activity.MainActivity;
import com.telvator.fuelprices.Activity.SearchActivity;
import com.telvator.fuelprices.Activity.SplashScreenActivity;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    @Rule
    public final TestApp.Site site = new TestApp.Site();
    /**
     * Its server runs in every test but serves the app only after use(), which replaces the
     * address the Site rule set.
     */
    @Rule
    public final TestApp.Pages pages = new TestApp.Pages();

    @Test
    public void firstLaunchSeedsCitiesOnceSchedulesTheAlarmAndOpensSearch() throws Exception {
        Intent next = TestApp.launch();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        DbHandler db = TestApp.db();
        assertEquals(12, db.getCity().size());
        assertTrue(db.isCNGCity("Pune"));
        assertFalse(db.isCNGCity("Chennai"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
        assertEquals("16 December 2026", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Date", 0).getString("date", null));

        TestApp.launch();
        // A second launch must not add the cities again.
        assertEquals(12, db.getCity().size());
    }

    @Test
    public void launchWithFavouritesStoresTheSiteDatesRatesOnceAndOpensMain() throws Exception {
        TestApp.launch();
        DbHandler db = TestApp.db();
        db.updateCityFav("Mumbai", "Maharashtra", 1);
        db.updateCityFav("Chennai", "Tamil Nadu", 1);

        Intent next = TestApp.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Five rows: petrol, diesel and CNG for Mumbai, a CNG city, plus petrol and diesel for
        // Chennai, which is not one.
        assertEquals(5, db.getRateCount("16 December 2026"));
        assertEquals("₹ 76.32 Per Kg", db.getCityRates("Mumbai", "16 December 2026").getCng_rate());
        // A city without CNG gets a single space as its CNG rate.
        assertEquals(" ", db.getCityRates("Chennai", "16 December 2026").getCng_rate());

        // Relaunching on the same site date stores nothing more; a new site date stores a fresh
        // set of five.
        TestApp.launch();
        assertEquals(5, db.getRateCount("16 December 2026"));
        site.site.setDate("15 December 2026");
        TestApp.launch();
        assertEquals(5, db.getRateCount("15 December 2026"));
    }

    @Test
    public void theSplashDoesNotWaitForTheSiteOnTheMainThread() throws Exception {
        pages.held = true;
        pages.use();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // setup() returned while every request is held, so no page has been answered. Had the
        // splash fetched on the main thread, setup would have waited until the ten-second hold ran
        // out.
        assertEquals(0, pages.answered.get());
        pages.release.countDown();
        // With no favourites the splash opens search once the held requests go through.
        assertEquals(SearchActivity.class.getName(), TestApp.nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aPageWithoutItsPriceIsSkippedAndTheOthersStillLoad() throws Exception {
        pages.use();
        // An empty price div makes the petrol page unusable. Diesel has a price, and CNG has no
        // page, so it answers 404.
        pages.put("/petrol-price-in-mumbai/", "Petrol Price in Mumbai Today", "");
        pages.put("/diesel-price-in-mumbai/", "Diesel Price in Mumbai Today", "₹ 90.36 Per Litre +0.21");
        TestApp.launch();
        DbHandler db = TestApp.db();
        db.updateCityFav("Mumbai", "Maharashtra", 1);

        Intent next = TestApp.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(db.getDateExists("Mumbai", "Petrol", "16 December 2026"));
        assertTrue(db.getDateExists("Mumbai", "Diesel", "16 December 2026"));
    }

    @Test
    public void leavingTheSplashWhileItLoadsOpensNoScreen() throws Exception {
        TestApp.launch();
        DbHandler db = TestApp.db();
        db.updateCityFav("Mumbai", "Maharashtra", 1);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause();
        // Waits up to 600 rounds of 50 ms, about thirty seconds, for Mumbai's three rates. Half a
        // second more lets the background work finish posting back before the main looper is
        // idled.
        for (int i = 0; i < 600 && db.getRateCount("16 December 2026") < 3; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, db.getRateCount("16 December 2026"));
        // Paused before the fetch ended, the splash must start no screen.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void withoutConnectionTheDialogOffersSettingsCancelAndRefresh() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);

        dialog.findViewById(R.id.setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // Pausing the activity dismisses the dialog; its refresh button still works afterwards and
        // restarts the splash.
        controller.pause();
        assertFalse(dialog.isShowing());
        dialog.findViewById(R.id.refresh).performClick();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashScreenActivity second = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A second splash shows its own dialog, and cancel finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void backOnTheSplashEndsTheProcess() {
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        TestApp.expectExit(new Runnable() {
            @Override
            public void run() {
                splash.onBackPressed();
            }
        });
    }
}

/*
 * Robolectric tests for the daily reminder. Each test sends an explicit broadcast to
 * AlarmReceiver1 and drains the main looper. It then blocks on the receiver's pending broadcast
 * result, so the assertions see the rates its background fetches stored. Through the Site and
 * Pages rules the tests set the date and the page texts those fetches read. The last test checks
 * that BootBroadcastReceiver schedules the alarm aimed at AlarmReceiver1.
 */
package com.telvator.fuelprices;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telvator.fuelprices.Classes.AlarmReceiver1;
import com.telvator.fuelprices.Classes.BootBroadcastReceiver;
import com.telvator.fuelprices.Classes.Class_City;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastPendingResult;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiver1Test {
    @Rule
    public final TestApp.Site site = new TestApp.Site();
    @Rule
    public final TestApp.Pages pages = new TestApp.Pages();
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void fire() {
        context.sendBroadcast(new Intent(context, AlarmReceiver1.class));
        // Idling runs onReceive and anything it posted to the main thread; fetches started off
        // that thread may still be running afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the receiver's fetches end and it finishes the broadcast. */
    private void awaitFetches() throws Exception {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AlarmReceiver1) {
                ShadowBroadcastPendingResult result = Shadow.extract(shadowOf(wrapper.broadcastReceiver).getOriginalPendingResult());
                // A receiver that never finishes its broadcast makes this throw after 30 seconds,
                // failing the test instead of hanging it.
                result.getFuture().get(30, TimeUnit.SECONDS);
            }
        }
    }

    @Test
    public void reminderNotifiesAndFetchesTheMissingRates() throws Exception {
        TestApp.launch();
        DbHandler db = TestApp.db();
        db.updateCityFav("Delhi", "Delhi", 1);
        db.updateCityFav("Chennai", "Tamil Nadu", 1);
        site.site.setDate("14 December 2026");
        fire();
        assertEquals(1, notifications().size());
        assertEquals("Check out today's Fuel Prices", shadowOf(notifications().get(0)).getContentText());
        assertEquals("fcm_default_channel", notifications().get(0).getChannelId());
        // Waits before counting rows, since the notification appears during onReceive but the
        // rates arrive later.
        awaitFetches();
        assertEquals(5, db.getRateCount("14 December 2026"));
        // A second reminder for the same date must add nothing: the count staying at 5 shows that
        // rates already stored are not saved again.
        fire();
        awaitFetches();
        assertEquals(5, db.getRateCount("14 December 2026"));
    }

    @Test
    public void reminderFetchesOffTheMainThread() throws Exception {
        // Pages are held unanswered until release is counted down.
        pages.held = true;
        pages.use();
        fire();
        // fire returned while the page was still held, so onReceive did not wait on the main
        // thread for the fetch.
        assertEquals(0, pages.answered.get());
        pages.release.countDown();
        awaitFetches();
        assertEquals(1, pages.answered.get());
    }

    @Test
    public void reminderKeepsATwoWordCityWholeInTheAddressAndTheRow() throws Exception {
        pages.use();
        pages.put("/petrol-price-in-mumbai/", "Petrol Price in Mumbai Today", "₹ 103.83 Per Litre +0.21");
        pages.put("/petrol-price-in-navi-mumbai/", "Petrol Price in Navi Mumbai Today", "₹ 103.50 Per Litre +0.20");
        DbHandler db = TestApp.db();
        db.saveCity(new Class_City(12, "Navi Mumbai", "Maharashtra", 1));
        fire();
        awaitFetches();
        // Both the mumbai and navi-mumbai pages are served. The expected row shows the address was
        // built from the whole name and that the row is stored under "Navi Mumbai".
        assertTrue(db.getDateExists("Navi Mumbai", "Petrol", "16 December 2026"));
    }

    @Test
    public void bootSetsTheDailySevenOClockAlarmAgain() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, BootBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The alarm repeats once a day and first fires at hour 7 of the device's local time.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmReceiver1.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}

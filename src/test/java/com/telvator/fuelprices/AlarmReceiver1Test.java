package com.telvator.fuelprices;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telvator.fuelprices.Classes.AlarmReceiver1;
import com.telvator.fuelprices.Classes.BootBroadcastReceiver;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiver1Test {
    @Rule
    public final TestApp.Site site = new TestApp.Site();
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
        shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals(5, db.getRateCount("14 December 2026"));
        fire();
        assertEquals(5, db.getRateCount("14 December 2026"));
    }

    @Test
    public void bootSetsTheDailySevenOClockAlarmAgain() {
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(context, BootBroadcastReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmReceiver1.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}

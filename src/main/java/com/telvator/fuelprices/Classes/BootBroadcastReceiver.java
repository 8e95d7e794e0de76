/*
 * Sets a daily alarm, on each broadcast received, that sends an intent to AlarmReceiver1. The
 * first alarm falls at 7:00 local time today, or at 7:00 tomorrow if that time has already passed.
 * After that it repeats every day with RTC_WAKEUP, so it wakes the device.
 */
package com.telvator.fuelprices.Classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class BootBroadcastReceiver extends BroadcastReceiver
{
    int MID = 0;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent v;
        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 7); // for 7 am
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Example: a broadcast at 9:30 finds now after 7:00, so the first alarm moves to 7:00 the
        // next day. A broadcast at 6:45 keeps 7:00 today.
        if(now.after(cal)){
            // Calendar already passed for today
            // Schedule a timer for the next day
            cal.add(Calendar.DATE,1);
        }
        v = new Intent(context, AlarmReceiver1.class);
        // MID is always 0 here, so every call builds the same PendingIntent, and setRepeating
        // replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent=PendingIntent.getBroadcast(context, MID, v, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY,pendingIntent);
    }
}

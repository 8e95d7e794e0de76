package com.telvator.fuelprices.Classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.telvator.fuelprices.Activity.SplashScreenActivity;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Fired by the daily alarm that BootBroadcastReceiver sets. It posts a reminder notification, then
 * fetches the site's current date and stores any rates still missing for the saved cities.
 */
public class AlarmReceiver1 extends BroadcastReceiver {
    int MID = 0;
    private List<Class_City> city1;
    private int sizeCity = 0;
    private String[] fuels = {"Petrol", "Diesel", "CNG"};
    private String date2;
    private DbHandler dbadapter, db;
    Random r = new Random();

    /**
     * The rates site's address, read by every fetch here and in SplashScreenActivity. The system
     * property "fuelprices.site" points a run at another host.
     */
    public static String ratesSite() {
        return System.getProperty("fuelprices.site", "https://www.drivespark.com/");
    }

    @Override
    public void onReceive(Context context, Intent alarmIntent) {
        String msgtext = "Check out today's Fuel Prices";
        long when = System.currentTimeMillis();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, SplashScreenActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The notification id is random in 65..79, so reminders on different days usually stack
        // instead of replacing each other. They can still share an id.
        int notificationId = r.nextInt(15)+65;
        // default notification sound
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both preferences default to true when never set, so a fresh install gets both sound and
        // vibration.
        boolean sound = sharedPreferences.getBoolean("notifications_new_message", true);
        boolean vibrate = sharedPreferences.getBoolean("key_vibrate", true);
        // The four branches differ only in whether sound and/or vibration are attached. Channel,
        // text and tap target are the same in all of them.
        if (sound && vibrate) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "fcm_default_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)//your app icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("Fuel Prices")
                    .setContentText(msgtext)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgtext))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setContentIntent(intent);
            // Channels exist only from API 26. Creating one with an id that already exists does
            // not add a second channel, so doing this on every alarm is fine.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "fcm_default_channel";
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }
            mNotificationManager.notify(notificationId, mBuilder.build());
        } else if (sound) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "fcm_default_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)//your app icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("Fuel Prices")
                    .setContentText(msgtext)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgtext))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "fcm_default_channel";
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }
            mNotificationManager.notify(notificationId, mBuilder.build());
        } else if (vibrate) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "fcm_default_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)//your app icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("Fuel Prices")
                    .setContentText(msgtext)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgtext))
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setContentIntent(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "fcm_default_channel";
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }
            mNotificationManager.notify(notificationId, mBuilder.build());
        } else {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "fcm_default_channel")
                    .setSmallIcon(R.mipmap.ic_launcher)//your app icon
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("Fuel Prices")
                    .setContentText(msgtext)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msgtext))
                    .setAutoCancel(true)
                    .setContentIntent(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "fcm_default_channel";
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
        // The fetches run on a thread of their own, so onReceive returns at once; goAsync keeps
        // the broadcast alive until they end. The date has to be known before loadDatabase, which
        // checks stored rows against date2. get() blocks that thread until the fetch finishes. If
        // it fails, date2 keeps whatever value it had before.
        final PendingResult result = goAsync();
        new Thread() {
            public void run() {
                try {
                    new getDates().execute().get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                loadDatabase(context);
                result.finish();
            }
        }.start();
        MID++;
    }

    /**
     * Runs only when db.hasFavourite() is true. For each selected city and each of Petrol, Diesel
     * and CNG, a page is fetched only when no row exists yet for that city, fuel and date2. Repeat
     * runs on the same date therefore add nothing. CNG is fetched only where isCNGCity says so.
     */
    public void loadDatabase(Context context) {
        db = new DbHandler(context, null, null, 3);
        if (db.hasFavourite() == true) {
            city1 = new ArrayList<Class_City>(db.getSelectedCity());
            for (Class_City cr : city1) {
                for (String fuel : fuels) {
                    String city_name = cr.getCity().trim();
                    String fuel_name = fuel.trim();
                    if (db.getDateExists(city_name, fuel_name, date2) == false) {
                        if (fuel_name.equals("CNG") == true) {
                            if (db.isCNGCity(city_name)) {
                                try {
                                    // The URL is built from the lower-cased fuel and city, e.g.
                                    // fuel "CNG" and city "Pune" give ".../cng-price-in-pune/",
                                    // and a space in the city becomes a hyphen.
                                    new getRates().execute(ratesSite() + fuel_name.toLowerCase().trim() + "-price-in-" + city_name.toLowerCase().trim().replace(" ", "-") + "/").get();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                new getRates().execute(ratesSite() + fuel_name.toLowerCase().trim() + "-price-in-" + city_name.toLowerCase().trim().replace(" ", "-") + "/").get();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrapes one price page and saves one row. Word 0 of the page title must be the fuel, and
     * words 3 to the last but one the city. The price text must hold at least five space-separated
     * words: the first four form the rate and the fifth is the change. A page with fewer is
     * skipped, as one that fails to load is.
     */
    private class getRates extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            try {
                Document document = Jsoup.connect(url[0]).get();
                String title = document.title();
                Elements div_date = document.select("div[id=current-date]");
                Elements div_price = document.select("div[id=current-price]");
                String date1 = div_date.text();
                String price1 = div_price.text();
                // Example: a title "Diesel Price In Pune Today" gives fuel "Diesel" and city
                // "Pune"; the city runs to the last but one word, so "New Delhi" stays whole.
                String[] title_parts = title.split(" ");
                String fuel_name = title_parts[0];
                String city_name = title_parts[3];
                for (int i = 4; i < title_parts.length - 1; i++) {
                    city_name += " " + title_parts[i];
                }
                String[] price_parts = price1.split(" ");
                String rate = price_parts[0] + " " + price_parts[1] + " " + price_parts[2] + " " + price_parts[3];
                String change = price_parts[4];
                // The stored names come from the page title, not from the URL, so their spelling
                // and case follow the page. The stored date is the page's own, which is what
                // loadDatabase compares against date2.
                db.saveRates(city_name, fuel_name, rate, change, date1);
            } catch (IOException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Reads the site's current date from one fixed city page. loadDatabase uses date2 to tell
     * whether rates for that date are already stored.
     */
    private class getDates extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Document document = Jsoup.connect(ratesSite() + "petrol-price-in-mumbai/").get();
                Elements div_date = document.select("div[id=current-date]");
                date2 = div_date.text();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}

/*
 * Runs the app's launch screen. It schedules a daily wake-up broadcast, then checks for a network
 * connection. With a connection, a loader thread fills the city tables on first run, scrapes the
 * current rate date, and downloads missing rates for each selected city and fuel into the
 * database. It then opens MainActivity, or SearchActivity when the database reports no favourite;
 * without a connection it shows a retry dialog. The loader runs each AsyncTask with
 * execute().get(), so the date and every rate page are fetched one after another. date2 and db are
 * shared between the loader thread and those tasks, while a second thread only animates the
 * progress bar.
 */
package com.telvator.fuelprices.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvator.fuelprices.Classes.AlarmReceiver1;
import com.telvator.fuelprices.Classes.Class_City;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * share keeps the "status" seeding flag in the "CStatus" file; share1 keeps the scraped date
     * under "date" in the "Date" file.
     */
    private SharedPreferences share,share1;
    private SharedPreferences.Editor editor,editor1;
    private String[]city;
    private String[]state;
    private String[]CNGCity;
    private List<Class_City> city1;
    private  int sizeCity=0;
    private int sizeCNG=0;
    /**
     * Holds 0 until the city tables have been seeded, then 1; it is read once in onCreate.
     */
    private int status;
    private Date date;
    /**
     * Each selected city gets one lookup per entry here, but "CNG" is fetched only for cities that
     * db.isCNGCity accepts.
     */
    private String[]fuels={"Petrol","Diesel","CNG"};
    private DbHandler db,dbadapter;
    /**
     * Set only by the loader thread and read in its own finally block, so no other thread depends
     * on it.
     */
    private boolean doneLoading=false;
    private Dialog dialog;
    private android.app.ProgressDialog progress;
    private TextView setting,cancel,refresh;
    /**
     * Written by getDates and passed to getDateExists, so stored rates count as current only when
     * their date text equals this scraped text.
     */
    private String date2;
    /**
     * Each posted runnable reads this field when it runs, not when it was posted, so the bar shows
     * whatever count has been reached by then.
     */
    int mProgressStatus=0;
    /**
     * Created while the activity is built on the main thread, so posts through it run on the main
     * looper, where views may be changed.
     */
    Handler mhandler=new Handler();
    ProgressBar mProgressbar;
    private int countMax;

    /**
     * Builds the layout and reads the seeding flag, then schedules the alarm before choosing
     * between the loading path and the alert. The alarm is scheduled with or without a connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarGradiant(this);
        setContentView(R.layout.activity_splash_screen);
        mProgressbar=findViewById(R.id.progressBar);

        share=getSharedPreferences("CStatus", Context.MODE_PRIVATE);
        share1=getSharedPreferences("Date", Context.MODE_PRIVATE);
        status=share.getInt("status",0);

            // Daily alarm at 7:00, starting tomorrow if that time has already passed today
            Calendar calendar0= Calendar.getInstance();
            Calendar firenow= Calendar.getInstance();

            calendar0.set(Calendar.HOUR_OF_DAY,7);
            calendar0.set(Calendar.MINUTE, 00);
            calendar0.set(Calendar.SECOND,00);

            // At 09:30 the target becomes 07:00 tomorrow, and at 06:00 it stays 07:00 today, so
            // the first trigger is never in the past.
            if (firenow.after(calendar0)){calendar0.add(Calendar.DATE, 1);}

            Intent intent1=new Intent(getApplicationContext(),AlarmReceiver1.class);
            // The same request code and intent give back the same PendingIntent on every launch,
            // so setRepeating replaces the earlier alarm rather than adding another.
            PendingIntent pendingIntent1=PendingIntent.getBroadcast(getApplicationContext(),0,intent1,PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, calendar0.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent1);

        if(isConnectedToInternet()==true) {

            new Thread() {
                public void run() {

                    try {
                        // Holds the loader one second before any network work starts.
                        sleep(1000);

                        // The loader thread waits here until the date is scraped, so date2 is set
                        // before the rates below are compared against it. If the fetch fails,
                        // date2 keeps its old value, which is null on a first launch.
                        new getDates().execute().get();

                        // state[i] is paired with city[i], so the states array needs at least as
                        // many entries as the city array.
                        city = getResources().getStringArray(R.array.city);
                        state = getResources().getStringArray(R.array.states);
                        CNGCity= getResources().getStringArray(R.array.cityCNG);

                        sizeCity = city.length;
                        sizeCNG = CNGCity.length;

                        db = new DbHandler(getApplicationContext(), null, null, 3);

                        // On first run, each city is saved with its array index as id and 0 as the
                        // last value, then each CNG city name is saved. The flag is committed only
                        // after both loops, so later launches skip this block.
                        if (status == 0) {
                            for (int i = 0; i <= sizeCity - 1; i++) {

                                db.saveCity(new Class_City(i, city[i], state[i], 0));
                            }
                            for (int i=0;i<=sizeCNG-1;i++){

                                db.saveCNGCity(CNGCity[i]);
                            }

                            editor = share.edit();
                            editor.putInt("status", 1);
                            editor.commit();

                        }
                        db = new DbHandler(getApplicationContext(), null, null, 3);

                        if (db.hasFavourite() ==true) {

                            city1 = new ArrayList<Class_City>(db.getSelectedCity());
                            countMax = city1.size() * 2;

                            for (Class_City selectedCity : city1) {
                                for (String fuel : fuels) {

                                    String cityName = selectedCity.getCity().trim();
                                    String fuelName = fuel.trim();

                                    // Only pairs with no rate stored for date2 are fetched, so a
                                    // second launch on the same day loads just the missing ones.
                                    // For a CNG city A and a non-CNG city B, up to five pages are
                                    // fetched: three for A and two for B.
                                    if (!db.getDateExists(cityName, fuelName, date2)) {

                                        if(fuelName.equals("CNG")){

                                            if(db.isCNGCity(cityName)){

                                                // "New Delhi" with "Petrol" becomes ratesSite() +
                                                // "petrol-price-in-new-delhi/"; get() blocks until
                                                // this page is saved before the next pair starts.
                                                new getRates().execute(AlarmReceiver1.ratesSite() + fuelName.toLowerCase().trim() + "-price-in-" + cityName.toLowerCase().trim().replace(" ", "-") + "/").get();
                                            }

                                        }else{

                                            new getRates().execute(AlarmReceiver1.ratesSite() + fuelName.toLowerCase().trim() + "-price-in-" + cityName.toLowerCase().trim().replace(" ", "-") + "/").get();
                                        }

                                    }
                                }

                            }
                            doneLoading = true;

                        } else {

                            // When hasFavourite() is false, the user is sent to SearchActivity
                            // instead of loading rates, unless the splash has been left meanwhile.
                            if (!isFinishing()) {
                                startActivity(new Intent(SplashScreenActivity.this, SearchActivity.class));
                            }
                            finish();
                        }

                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }catch (ExecutionException e) {
                        e.printStackTrace();
                        doneLoading = true;
                    } finally{
                        // Goes to MainActivity once the rate loop has finished, or after an
                        // execution error with the rates stored so far. After an interrupt, or
                        // once the splash has been left, no screen is opened.
                        if (doneLoading == true && !isFinishing()) {
                            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }
            }.start();

            // Counts from 0 to 100 without pausing and hands each step to the main thread, because
            // the progress bar may only be changed there.
            new Thread(new Runnable() {
                public void run() {
                    while (mProgressStatus<100){
                        mProgressStatus++;
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressbar.setProgress(mProgressStatus);
                            }
                        });
                    }
                }
            }).start();
        }else{

            // The loader thread is not started here; the dialog's refresh button relaunches the
            // splash to check again.
            ShowAlert();
        }
    }

    /**
     * On API 21 and above it draws the status bar in the transparent colour over a white window
     * background; on older versions it changes nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.color.white);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    /**
     * Reads the current-date text from the Mumbai petrol page and stores it in both date2 and the
     * "Date" preferences. On IOException neither is updated.
     */
    private class getDates extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Document document = Jsoup.connect(AlarmReceiver1.ratesSite() + "petrol-price-in-mumbai/").get();
                Elements currentDate= document.select("div[id=current-date]");
                String date=currentDate.text();
                date2=date;

                editor1=share1.edit();
                // commit() writes synchronously, which is fine here because this runs on the
                // task's background thread.
                editor1.putString("date",date);
                editor1.commit();

            } catch (IOException e) {

                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Takes one page URL, reads the title, date and price blocks, and saves one rate row through
     * the loader's db. It always returns null, and its pre- and post-execute hooks add nothing to
     * the base class.
     */
    private class getRates extends AsyncTask<String,Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Jsoup throws IOException when the page cannot be fetched or answers with an
                // error status, and the catch below skips that page.
                Document document = Jsoup.connect(params[0]).get();
                String title = document.title();
                Elements currentDate = document.select("div[id=current-date]");
                Elements currentPrice = document.select("div[id=current-price]");
                String Dates = currentDate.text();
                String prices = currentPrice.text();
                // The first title word is taken as the fuel type and the fourth up to the last but
                // one as the city name, so "Diesel Price In New Delhi Today" gives "New Delhi". The
                // title needs at least four space-separated words.
                String[] titleParts = title.split(" ");
                String fuelType = titleParts[0];
                String cityName = titleParts[3];
                for (int i = 4; i < titleParts.length - 1; i++) {
                    cityName += " " + titleParts[i];
                }
                // The first four words of the price text become the head and the fifth becomes the
                // tail, so at least five words are needed. A shorter text or title throws
                // ArrayIndexOutOfBoundsException, and the page is skipped like one that fails to load.
                String[] priceParts = prices.split(" ");
                String priceHead = priceParts[0] + " " + priceParts[1] + " " + priceParts[2] + " " + priceParts[3];
                String priceTail = priceParts[4];

                // The row keeps the date shown on this page, not date2, so getDateExists finds it
                // on a later launch only if both pages show the same date text.
                db.saveRates(cityName, fuelType, priceHead, priceTail, Dates);

            } catch (IOException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The splash never stays in the back stack. Leaving it ends it, with its dialog, so
        // returning to the app shows the next screen or a fresh launch.
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * The base call finishes the splash, then System.exit ends the whole process, including a
     * loader thread that may be midway through a fetch.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the manager or its
     * network list is null or none is connected.
     */
    public boolean isConnectedToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }

        }
        return false;
    }

    /**
     * Shows a full-width, untitled dialog with three actions. Opening the wireless settings pauses
     * the splash, so onPause dismisses the dialog and finishes it. Cancel just finishes, and
     * refresh starts a new splash that repeats the connection check.
     */
    public void ShowAlert(){

        dialog=new Dialog(SplashScreenActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_connectivity);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setting=dialog.findViewById(R.id.setting);
        cancel=dialog.findViewById(R.id.cancel);
        refresh=dialog.findViewById(R.id.refresh);

        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(SplashScreenActivity.this,SplashScreenActivity.class));
                finish();
            }
        });
        dialog.show();
    }

}

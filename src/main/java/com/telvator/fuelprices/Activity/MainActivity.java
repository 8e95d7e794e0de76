/*
 * Shows the user's saved cities with their fuel rates for the stored date, together with the
 * navigation drawer, the options menu and the ads. onCreate wires the views, opens the database
 * handler and the preferences, and then calls loadData. loadData reads the rates for each selected
 * city into a list, and the inner adapter draws each card from it. While binding, the adapter
 * compares each rate with the previous one from the database and picks an arrow for it. The shared
 * "ad_counter" preferences count back-press exits, and every so many exits an interstitial ad is
 * shown before the process ends.
 */
package com.telvator.fuelprices.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telvator.fuelprices.Classes.Class_City;
import com.telvator.fuelprices.Classes.Class_Rates2;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main screen activity and the drawer's item listener; it owns the database handler and
 * preferences that the inner adapter reads while binding.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Points at the "Date" preferences file. loadData and every card bind read its "date" key as
     * the day to query rates for.
     */
    private SharedPreferences share;
    private SwipeRefreshLayout swipetoRefresh;
    private RecyclerView recyclerView;
    private CityAdapter mAdapter;
    /**
     * ShowAlert reassigns these on each call, so they refer only to the most recent confirmation
     * dialog.
     */
    private Dialog dialog;
    /**
     * mainDate shows the stored date string; message is the view made visible when no city rates
     * are loaded.
     */
    private TextView mainDate, yes, cancel, message;

    private String[] fuels = {"Petrol", "Diesel"};

    private SharedPreferences.Editor editor;
    private Date date;

    private InterstitialAd mInterstitialAd;

    /**
     * Created once in onCreate with version 3, then shared by loadData, ShowAlert and the
     * adapter's bind and menu code.
     */
    private DbHandler db;

    /**
     * Rebuilt from db.getSelectedCity() on each loadData call; it fixes the order of the cards.
     */
    private List<Class_City> city1;
    private List<Class_City> city2;
    /**
     * Holds one rates record per selected city, in the same order as city1. The adapter is given
     * this same list object.
     */
    private List<Class_Rates2> ratesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        getSupportActionBar().setTitle("");

        // Initializes the Mobile Ads SDK with the app id before the banner and interstitial
        // requests below.
        MobileAds.initialize(MainActivity.this, "ca-app-pub-0000000000000000~0000000000");
        // Subscribes this install to a messaging topic so that topic messages reach it.
        FirebaseMessaging.getInstance().subscribeToTopic("FuelPricesFCM");
        FirebaseInstanceId.getInstance().getToken();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        message = findViewById(R.id.message);
        // share and db must be assigned before loadData at the end of onCreate, because loadData
        // reads both.
        share=getSharedPreferences("Date",Context.MODE_PRIVATE);
        db=new DbHandler(getApplicationContext(),null,null,3);
        mainDate=findViewById(R.id.smallText);
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Marks the first drawer item as checked, since this activity is the drawer's first entry.
        navigationView.getMenu().getItem(0).setChecked(true);


        recyclerView = findViewById(R.id.mainRecycler);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs only after share, db, mainDate, message and recyclerView are assigned above,
        // because it uses each of them.
        loadData();

        // Sets up the exit counter. If "ads" was never stored, getString returns null and equals
        // throws, so the catch writes the same defaults as an empty value does: "ads" becomes
        // "Yes" and "count" becomes 1. An existing non-empty value is left alone, so the count
        // carries over between launches.
        try {
            if (getSharedPreferences("ad_counter",Context.MODE_PRIVATE).getString("ads",null).equals(""))
            {
                SharedPreferences.Editor ede=getSharedPreferences("ad_counter",Context.MODE_PRIVATE).edit();
                ede.putString("ads","Yes");
                ede.putInt("count",1);
                ede.commit();
            }
        }
        catch (Exception e){
            SharedPreferences.Editor ede=getSharedPreferences("ad_counter",Context.MODE_PRIVATE).edit();
            ede.putString("ads","Yes");
            ede.putInt("count",1);
            ede.commit();
        }

        // Creates the full-screen ad that checkHowManyTimesModuleIsOpened may show on exit.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // Closing the ad finishes the activity and ends the process, so the ad is the last step of
        // that exit path.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
                System.exit(0);
            }
        });
        // Loads the ad now, so it has had time to become ready by the time the user backs out.
        requestNewInterstitial();


    }

    /**
     * Reloads the list from scratch. It reads the stored date, queries the database for the
     * selected cities and then for each city's rates on that date, and installs a new adapter. The
     * empty-list message is handled here.
     */
    public void loadData()
    {
        // When no date has been stored, the literal "Date" is both shown in the label and passed
        // to the rate queries.
        final String getDate=share.getString("date", "Date");
        mainDate.setText(share.getString("date","Date"));
        city1 = new ArrayList<>(db.getSelectedCity());
        ratesList = new ArrayList<>();
        // Makes one database lookup per selected city, so ratesList.size() equals city1.size().
        for (Class_City cityname : city1) {
            ratesList.add(db.getCityRates(cityname.getCity(),getDate));
        }
        int size=ratesList.size();
        // Only makes the message visible. Nothing in this method hides it again when later loads
        // return rows.
        if (size==0){
            message.setVisibility(View.VISIBLE);
        }
        Log.e("Size",String.valueOf(size));
        // Replacing the adapter makes the RecyclerView create and bind every card again, which
        // reruns the arrow comparisons.
        mAdapter=new CityAdapter(getApplicationContext(),ratesList);
        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Any exception while requesting an ad is swallowed. In that case isLoaded stays false at exit
     * time, and the show branch does nothing.
     */
    private void requestNewInterstitial() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }

    }

    // Shows the interstitial on every fourth exit; otherwise the app is closed right away.
    public void checkHowManyTimesModuleIsOpened() {
        // Runs on a back-press exit. It increments the stored count, and when the new count is a
        // multiple of 4 it resets the count to 1 and tries to show the ad. Otherwise it ends the
        // process.
        SharedPreferences getVal2 = getSharedPreferences("ad_counter", Context.MODE_PRIVATE);
        if (getVal2.getString("ads", null) != null) {
            // Worked example: stored 1 becomes 2 (exit), then 3 (exit), then 4. At 4, 4 % 4 == 0,
            // so the ad branch runs and the count goes back to 1.
            int getAdsCount2 = getVal2.getInt("count", 1);
            getAdsCount2 = getAdsCount2 + 1;
            SharedPreferences.Editor editor = getSharedPreferences("ad_counter", Context.MODE_PRIVATE).edit();
            editor.putString("ads", "Yes");
            editor.putInt("count", getAdsCount2);
            // commit writes synchronously, so the new count is on disk before System.exit can end
            // the process below.
            editor.commit();
            int co = getAdsCount2 % 4;
            if (co == 0) {
                SharedPreferences.Editor editor1 = getSharedPreferences("ad_counter", Context.MODE_PRIVATE).edit();
                editor1.putString("ads", "Yes");
                editor1.putInt("count", 1);
                editor1.commit();
                // If the ad has not loaded, this method neither finishes nor exits. Only the
                // earlier super.onBackPressed call applies.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            } else {
               // System.exit ends the whole process, not just this activity, so nothing after it
               // runs.
               finish();
               System.exit(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer. Only a back press with the drawer closed
        // goes on to leave the screen and update the counter.
        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // The default back handling runs before the counter check, so the counter logic runs
            // while the activity is already finishing.
            super.onBackPressed();

            checkHowManyTimesModuleIsOpened();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu, with its search and refresh items, visible in
        // the toolbar.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_search) {
            // Finishing here removes this screen from the back stack, so the search screen does
            // not come back to it on back.
            startActivity(new Intent(MainActivity.this,SearchActivity.class));
            finish();
            return true;
        }
        if (id == R.id.action_refresh) {
            // Refresh re-reads the database through loadData, then falls through so the result
            // comes from the superclass.
            loadData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        int id = item.getItemId();

        // Home only marks the drawer view selected, because the list already shown is the home
        // screen.
        if (id == R.id.nav_home) {
            drawer.setSelected(true);
        }
        else if (id == R.id.nav_share) {

            // Builds a plain-text send intent with a subject and a store link, and lets the user
            // pick a target app from a chooser.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Fuel Prices");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "This application provides you the fuel price of different cities of India and keep track in change of price. https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Choose One"));
        }
        else if (id == R.id.nav_rate) {
            // Tries the market: scheme first. If no app handles it, ActivityNotFoundException
            // triggers the web-URL fallback below.
            final Uri uri = Uri.parse("market://details?id=" + getPackageName());
            final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store page as a separate document task and keep it out of this
            // activity's history.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }
        else if (id == R.id.nav_contactus) {
            // Builds a mail intent with the support address and a subject. setPackage limits it to
            // one named mail app package.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@fuelapp.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, "Fuel Prices Contact Us.");
            i.setType("text/html");
            i.setPackage("com.google.android.gm");
            startActivity(Intent.createChooser(i, "Send Mail"));

        }

        // Every branch closes the drawer and returns true, so the tapped item is shown as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a no-title confirmation dialog sized to the screen width. Cancel only closes it; yes
     * removes the city from favourites and reloads.
     */
    public void ShowAlert(final String city)
    {

        dialog=new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remove_confirm);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        yes=dialog.findViewById(R.id.yes);
        cancel=dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting before loadData makes the reload query the new favourites, so the
                // removed city's card is gone when the dialog closes.
                db.deleteCityFav(city);
                loadData();
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Binds each rates record to a city card. It reads db and share from the outer activity on
     * every bind to get the previous rates and to decide whether a city has CNG.
     */
    public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder>{

        /**
         * Holds the same list object that loadData built, so changing ratesList also changes what
         * this adapter shows.
         */
        private List<Class_Rates2> rates;
        private Context context;

        /**
         * loadData passes the application context, which is used only for drawable lookups while
         * binding.
         */
        public CityAdapter(Context context,List<Class_Rates2> ratesList){
            this.context=context;
            this.rates=ratesList;
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the card itself; the parent
            // is passed only to supply layout parameters.
            View itemview= LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.city_card,parent,false);
            return new MyViewHolder(itemview);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Declared final so that the menu listeners created below can capture this position's
            // record.
            final Class_Rates2 rateRec=rates.get(position);
            holder.TVcity.setText(rateRec.getCity());
            // Cities with CNG get all three rates and a third arrow, and the CNG row is shown again
            // in case a recycled card had it hidden; the else branch hides the CNG row.
            if (db.isCNGCity(rateRec.getCity())) {
                holder.cngLayout.setVisibility(View.VISIBLE);
                holder.TVpetrol.setText(rateRec.getPetrol_rate());
                holder.TVpetrol_C.setText(rateRec.getPetrol_change());
                holder.TVdiesel.setText(rateRec.getDiesel_rate());
                holder.TVdiesel_C.setText(rateRec.getDiesel_change());
                holder.TVcng.setText(rateRec.getCng_rate());
                holder.TVcng_c.setText(rateRec.getCng_change());


                // Looks up the previous rate for each fuel, given the city and the stored date. A
                // result of 0.00 is treated below as having no previous value.
                double yesterdayRateP = db.getFuelChange(rateRec.getCity(), "Petrol", share.getString("date", "Date"));
                double yesterdayRateD = db.getFuelChange(rateRec.getCity(), "Diesel", share.getString("date", "Date"));
                double yesterdayRateCNG = db.getFuelChange(rateRec.getCity(), "CNG", share.getString("date", "Date"));

                // These stay 0.00 for any rate whose parse does not succeed.
                double todayRateP = 0.00, todayRateD = 0.00, todayRateCNG = 0.00;

                // The rate value is the second space-separated token of the shown text;
                // rates parsed before a failure are kept.
                try {
                    // The rate is taken from the text the card shows, not from the record. For
                    // example, "x 95.41" splits into ["x", "95.41"], and index 1 parses to 95.41.
                    // Text with no space makes RP[1] throw, and the catch below handles it.
                    String[] RP = holder.TVpetrol.getText().toString().split(" ");
                    String[] RD = holder.TVdiesel.getText().toString().split(" ");
                    String[] RC = holder.TVcng.getText().toString().split(" ");
                    todayRateP = Double.parseDouble(RP[1]);
                    todayRateD = Double.parseDouble(RD[1]);
                    todayRateCNG = Double.parseDouble(RC[1]);
                } catch (Exception e) {
                    Log.e("ChangeException", e.getMessage());
                }
                // Arrow rule: grey when there is no previous rate or it is unchanged, green-up
                // when today is higher, red-down when today is lower. Example: previous 95.20 and
                // today 95.41 gives the green-up arrow.
                if (yesterdayRateP == 0.00 || yesterdayRateP == todayRateP) {
                    holder.IVChangeP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_compare_arrows_grey));
                } else if (yesterdayRateP < todayRateP) {
                    holder.IVChangeP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_upward_green));
                }else if (yesterdayRateP > todayRateP){
                    holder.IVChangeP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_downward_red));
                }

                // Same rule applied to diesel. If the diesel parse failed, todayRateD is 0.00, so
                // any positive previous rate selects the red-down arrow.
                if (yesterdayRateD == 0.00 || yesterdayRateD == todayRateD) {
                    holder.IVChangeD.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_compare_arrows_grey));
                }else if (yesterdayRateD < todayRateD) {
                    holder.IVChangeD.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_upward_green));
                }else if (yesterdayRateD > todayRateD){
                    holder.IVChangeD.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_downward_red));
                }

                // Same rule for CNG, which only runs in this branch because only CNG cities show
                // the third row.
                if (yesterdayRateCNG == 0.00 || yesterdayRateCNG == todayRateCNG) {
                    holder.IVChangeC.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_compare_arrows_grey));
                }else if (yesterdayRateCNG < todayRateCNG) {
                    holder.IVChangeC.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_upward_green));
                }else if (yesterdayRateCNG > todayRateCNG){
                    holder.IVChangeC.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_downward_red));
                }



                // The listener is set again on every bind so the menu acts on the record bound
                // now, not on one from a recycled card.
                holder.btn_menu.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        popup.inflate(R.menu.menu_option);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int id = item.getItemId();
                                switch (id) {
                                    // Passes the city and all three rate strings to the calculator
                                    // screen as bundle extras.
                                    case R.id.calculate: {
                                        Intent intent = new Intent(MainActivity.this, CalcuRateActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("city", rateRec.getCity());
                                        bundle.putString("petrol_rate", rateRec.getPetrol_rate());
                                        bundle.putString("diesel_rate", rateRec.getDiesel_rate());
                                        bundle.putString("cng_rate", rateRec.getCng_rate());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        return true;
                                    }
                                    // The history screen is given only the city name.
                                    case R.id.history: {
                                        Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("city", rateRec.getCity());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        return true;

                                    }
                                    // Same restricted mail intent as the drawer's contact item,
                                    // but with a feedback subject.
                                    case R.id.feedback: {
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@fuelapp.example"});
                                        i.putExtra(Intent.EXTRA_SUBJECT, "Fuel Prices Feedback");
                                        i.setType("text/html");
                                        i.setPackage("com.google.android.gm");
                                        startActivity(Intent.createChooser(i, "Send Mail"));
                                        return true;
                                    }
                                    // Opens the confirmation dialog. The loadData call here runs
                                    // right away, while the deletion waits for the dialog's yes
                                    // button.
                                    case R.id.remove: {
                                        ShowAlert(rateRec.getCity());
                                        loadData();
                                        return true;

                                    }
                                }
                                // Returning false for ids not handled above leaves those clicks
                                // unconsumed.
                                return false;

                            }
                        });
                        popup.show();
                    }
                });
            } else {
                // Non-CNG cards fill only the petrol and diesel rows. The CNG row is hidden, so
                // its text and arrow views keep whatever a recycled card left in them, out of
                // sight.
                holder.TVpetrol.setText(rateRec.getPetrol_rate());
                holder.TVpetrol_C.setText(rateRec.getPetrol_change());
                holder.TVdiesel.setText(rateRec.getDiesel_rate());
                holder.TVdiesel_C.setText(rateRec.getDiesel_change());
                holder.cngLayout.setVisibility(View.GONE);
                // The same previous-rate lookups as the CNG branch, but without the CNG query.
                double yesterdayRateP = db.getFuelChange(rateRec.getCity(), "Petrol", share.getString("date", "Date"));
                double yesterdayRateD = db.getFuelChange(rateRec.getCity(), "Diesel", share.getString("date", "Date"));

                double todayRateP = 0.00, todayRateD = 0.00;

                // Same parsing of the displayed text as above; if a parse fails, the rate keeps
                // its 0.00 default.
                try {
                    String[] RP = holder.TVpetrol.getText().toString().split(" ");
                    String[] RD = holder.TVdiesel.getText().toString().split(" ");
                    todayRateP = Double.parseDouble(RP[1]);
                    todayRateD = Double.parseDouble(RD[1]);
                } catch (Exception e) {
                    Log.e("ChangeException", e.getMessage());
                }

                // Same arrow rule as the CNG branch, applied to petrol and diesel only.
                if (yesterdayRateP == 0.00 || yesterdayRateP == todayRateP) {
                    holder.IVChangeP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_compare_arrows_grey));
                } else if (yesterdayRateP < todayRateP) {
                    holder.IVChangeP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_upward_green));
                }else if (yesterdayRateP > todayRateP){
                    holder.IVChangeP.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_downward_red));
                }

                if (yesterdayRateD == 0.00 || yesterdayRateD == todayRateD) {
                    holder.IVChangeD.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_compare_arrows_grey));
                }else if (yesterdayRateD < todayRateD) {
                    holder.IVChangeD.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_upward_green));
                }else if (yesterdayRateD > todayRateD){
                    holder.IVChangeD.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_arrow_downward_red));
                }




                // Same menu as for CNG cities, rebuilt on every bind so it captures the current
                // rateRec.
                holder.btn_menu.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        popup.inflate(R.menu.menu_option);
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int id = item.getItemId();
                                switch (id) {
                                    case R.id.calculate: {
                                        Intent intent = new Intent(MainActivity.this, CalcuRateActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("city", rateRec.getCity());
                                        // No cng_rate extra is added for these cities, so the
                                        // calculator receives only petrol and diesel.
                                        bundle.putString("petrol_rate", rateRec.getPetrol_rate());
                                        bundle.putString("diesel_rate", rateRec.getDiesel_rate());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        return true;
                                    }
                                    case R.id.history: {
                                        Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("city", rateRec.getCity());
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        return true;

                                    }
                                    case R.id.feedback: {
                                        Intent i = new Intent(Intent.ACTION_SEND);
                                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@fuelapp.example"});
                                        i.putExtra(Intent.EXTRA_SUBJECT, "Fuel Prices Feedback");
                                        i.setType("text/html");
                                        i.setPackage("com.google.android.gm");
                                        startActivity(Intent.createChooser(i, "Send Mail"));
                                        return true;
                                    }
                                    case R.id.remove: {
                                        ShowAlert(rateRec.getCity());
                                        loadData();
                                        return true;

                                    }
                                }
                                return false;

                            }
                        });
                        popup.show();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // There is one card per rates record, which is one card per selected city.
            return rates.size();
        }

        /**
         * Caches the card's views once per inflated card, so binding does not search the view tree
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView TVcity, TVpetrol, TVpetrol_C, TVdiesel, TVdiesel_C, TVcng, TVcng_c;
            ImageView IVChangeP, IVChangeD, IVChangeC;
            ImageButton btn_menu;
            LinearLayout cngLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                TVcity = itemView.findViewById(R.id.cityName);
                TVpetrol = itemView.findViewById(R.id.rateP);
                TVpetrol_C = itemView.findViewById(R.id.changeP);
                TVdiesel = itemView.findViewById(R.id.rateD);
                TVdiesel_C = itemView.findViewById(R.id.changeD);
                TVcng = itemView.findViewById(R.id.rateC);
                TVcng_c = itemView.findViewById(R.id.changeC);

                IVChangeP=itemView.findViewById(R.id.IVchangeP);
                IVChangeD=itemView.findViewById(R.id.IVchangeD);
                IVChangeC=itemView.findViewById(R.id.IVchangeC);

                btn_menu = itemView.findViewById(R.id.buttonMenu);

                // This row is the one that onBindViewHolder shows for CNG cities and hides for the
                // rest.
                cngLayout = itemView.findViewById(R.id.CNGLayout);
            }
        }
    }
}

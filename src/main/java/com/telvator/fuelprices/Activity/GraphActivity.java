/*
 * Screen that shows the fuel rate charts as swipeable tabs for the city saved in the "City"
 * preferences. onCreate tints the window and reads the city. It then asks DbHandler whether that
 * city has CNG, to choose between two and three tabs, and passes the count to GraphTabAdapter,
 * which maps positions to the Petrol, Diesel and CNG fragments. Titles always holds three names,
 * so the count alone decides whether CNG appears.
 */
package com.telvator.fuelprices.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.telvator.fuelprices.Layout.SlidingTabLayout;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GraphActivity extends AppCompatActivity {

    int Numboftabs = 2;
    CharSequence Titles[] = {"Petrol", "Diesel", "CNG"};
    ViewPager pager;
    GraphTabAdapter adapter;
    SlidingTabLayout tabs;
    String cityname;
    private DbHandler db;
    private ActionBar toolbar;
    private SharedPreferences share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_graph);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        db=new DbHandler(getApplicationContext(),null,null,3);

        share = getSharedPreferences("City", Context.MODE_PRIVATE);
        cityname= share.getString("CityName","");

        // Example: for a CNG city Numboftabs goes from 2 to 3 before the adapter is built, which
        // makes the CNG tab at position 2 reachable.
        if(db.isCNGCity(cityname)) {
            adapter = new GraphTabAdapter(getSupportFragmentManager(), Titles, ++Numboftabs);
        }
        else {
            adapter = new GraphTabAdapter(getSupportFragmentManager(), Titles, Numboftabs);
        }
        pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // A limit of 7 exceeds the three possible tabs, so each tab fragment is kept once created
        // and is not rebuilt when swiped away.
        pager.setOffscreenPageLimit(7);

        tabs = findViewById(R.id.tabs);

        tabs.setDistributeEvenly(true);

        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });
        // This later call replaces the true set above, so the tabs are laid out with even
        // distribution off.
        tabs.setDistributeEvenly(false);
        tabs.setViewPager(pager);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarGradiant (Activity activity) {
        // Only Lollipop and newer can set the status bar color; the primary-color window
        // background shows through the now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.color.colorPrimary);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like back and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}

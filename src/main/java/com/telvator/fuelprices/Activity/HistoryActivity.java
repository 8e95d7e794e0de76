/*
 * Screen that lists the stored daily fuel rates for one city and can open the rate charts for it.
 * onCreate reads the city from the launching intent's "city" extra, loads its rows with
 * DbHandler.getHistoryData and shows them through the inner HistoryAdapter. The graph menu item
 * checks that DbHandler.getGraphData returns exactly six rows. If it does, the item saves the city
 * under "CityName" in the "City" preferences, which GraphActivity and its tabs read, and starts
 * GraphActivity; otherwise ShowAlert reports how many days are still missing.
 */
package com.telvator.fuelprices.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.fuelprices.Classes.Class_History;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class HistoryActivity extends AppCompatActivity {
    private DbHandler db;
    private HistoryAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView tvCity;
    private String city;
    private List<Class_History> dataList;
    double rateP, rateD, rateC;
    private TextView ok, msg;
    private Dialog dialog;
    private List<Class_History> count;
    private SharedPreferences share;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        db = new DbHandler(getApplicationContext(), null, null, 3);
        Bundle b = getIntent().getExtras();
        // The intent must carry extras with a "city" string, because getExtras returns null when
        // none were put and this call would then throw.
        city = b.getString("city");

        tvCity = findViewById(R.id.CityName);
        tvCity.setText(city);

        recyclerView = findViewById(R.id.historyRecycler);
        LinearLayoutManager libraryLayoutManager = new LinearLayoutManager(HistoryActivity.this);
        recyclerView.setLayoutManager(libraryLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list is loaded once here; the adapter keeps this same reference, and nothing in this
        // class reloads it.
        dataList = db.getHistoryData(city);

        mAdapter = new HistoryAdapter(getApplicationContext(), dataList);
        recyclerView.setAdapter(mAdapter);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.graph) {
            count = db.getGraphData(city);
            // Six rows matches the six-day window the chart tabs describe; any other count shows
            // the alert instead.
            if (count.size() == 6) {
                share = getSharedPreferences("City", Context.MODE_PRIVATE);
                editor = share.edit();
                editor.putString("CityName", city);
                // commit writes synchronously, so the city is stored before GraphActivity starts
                // and reads it.
                editor.commit();
                Intent i = new Intent(HistoryActivity.this, GraphActivity.class);
                startActivity(i);
                return true;
            } else
                ShowAlert();
        }

        else if (id == R.id.home) {
            finish();
        }
        // After the alert is shown, the item still falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Must run after onOptionsItemSelected has set count, since the message uses it. Example: with
     * 4 graph rows the text asks for 6 - 4 = 2 more days.
     */
    public void ShowAlert() {
        dialog = new Dialog(HistoryActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_history);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ok = dialog.findViewById(R.id.ok);
        msg = dialog.findViewById(R.id.msg);
        String text = "Atleast " + String.valueOf(6 - count.size()) + " more days of data required to view graph.";
        msg.setText(text);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK only dismisses the dialog; no other state changes.
                dialog.cancel();
            }
        });
        dialog.show();
    }

@Override
public boolean onSupportNavigateUp() {
    // Up behaves like back, which finishes this screen.
    onBackPressed();
    return super.onSupportNavigateUp();
}

    /**
     * Binds each Class_History row to a history_card view; MyViewHolder looks up the card's views
     * once, so binding only sets text and visibility.
     */
    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {

        private List<Class_History> history;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView date, rateP, changeP, rateD, changeD, rateC, changeC;
            ImageView IVChangeP, IVChangeD, IVChangeC;
            LinearLayout cngLayout;

            public MyViewHolder(View view) {
                super(view);
                date = view.findViewById(R.id.date);
                rateP = view.findViewById(R.id.rateP);
                changeP = view.findViewById(R.id.changeP);
                rateD = view.findViewById(R.id.rateD);
                changeD = view.findViewById(R.id.changeD);
                rateC = view.findViewById(R.id.rateC);
                changeC = view.findViewById(R.id.changeC);
                IVChangeP = view.findViewById(R.id.IVchangeP);
                IVChangeD = view.findViewById(R.id.IVchangeD);
                IVChangeC = view.findViewById(R.id.IVchangeC);
                cngLayout = view.findViewById(R.id.CNGHistory);
            }
        }


        public HistoryAdapter(Context context, List<Class_History> history) {
            this.context = context;
            this.history = history;
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_card, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Class_History history = this.history.get(position);

            // DbHandler is queried for each bound row. A CNG city fills the CNG rate and change
            // fields; any other city hides the CNG section with GONE, so that section takes no
            // space.
            if (db.isCNGCity(history.getCity())) {
                holder.date.setText(history.getDate());
                holder.rateP.setText(history.getPetrol_rate());
                holder.changeP.setText(history.getPetrol_change());
                holder.rateD.setText(history.getDiesel_rate());
                holder.changeD.setText(history.getDiesel_change());
                holder.rateC.setText(history.getCng_rate());
                holder.changeC.setText(history.getCng_change());
            } else {
                holder.date.setText(history.getDate());
                holder.rateP.setText(history.getPetrol_rate());
                holder.changeP.setText(history.getPetrol_change());
                holder.rateD.setText(history.getDiesel_rate());
                holder.changeD.setText(history.getDiesel_change());
                holder.cngLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the list given to the constructor, so an empty history shows no
            // cards.
            return history.size();
        }
    }
}

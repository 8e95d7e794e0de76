/*
 * Shows every stored city in a list. Each edit of the search field swaps in a new adapter over the
 * rows DbHandler.getSearch returns for the trimmed text. A row's checkbox writes the favourite
 * flag to the database the moment it changes, so nothing needs saving when the screen closes. Back
 * and the up arrow both leave through the splash screen, which builds the home list from whatever
 * is ticked.
 */
package com.telvator.fuelprices.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.fuelprices.Classes.Class_City;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import java.util.List;

/**
 * Lists the cities, narrowed by the search field, each with a checkbox that marks it as a
 * favourite. Leaving the screen starts SplashScreenActivity, which fetches the favourites' rates.
 */
public class SearchActivity extends AppCompatActivity {
    /**
     * Shared by the activity's own queries and by every row's checkbox listener.
     */
    private DbHandler db;
    private RecyclerView recyclerView;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        db = new DbHandler(getApplicationContext(), null, null, 3);
        etSearch = findViewById(R.id.searchCity);
        recyclerView = findViewById(R.id.searchRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The full city list appears before anything is typed.
        loadData(db.getCity());

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke, and an all-space entry trims to an empty string.
                // DbHandlerTest shows the search matches inside names: "umb" finds Mumbai.
                loadData(db.getSearch(s.toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * A fresh adapter replaces the old one rather than updating its list, so each call rebinds
     * every visible row and rereads its favourite state.
     */
    public void loadData(List<Class_City> cities) {
        recyclerView.setAdapter(new SearchAdapter(cities));
    }

    @Override
    public void onBackPressed() {
        // The splash fetches the rates of the cities ticked here, then opens MainActivity.
        startActivity(new Intent(SearchActivity.this, SplashScreenActivity.class));
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow takes the back path, so it too goes through the splash screen; returning
        // true marks the navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * One city_row_listitem per city. The checkbox shows and sets the city's favourite flag.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
        private List<Class_City> cities;

        public SearchAdapter(List<Class_City> cities) {
            this.cities = cities;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.city_row_listitem, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final Class_City city = cities.get(position);
            holder.CityTV.setText(city.getCity());
            holder.StateTV.setText(city.getState());
            // The old listener is dropped first, so setting the recycled box's state saves nothing.
            holder.chBox.setOnCheckedChangeListener(null);
            // The tick comes from the database at bind time, not from city.getFavourite(), so it
            // shows changes made since the list was loaded.
            holder.chBox.setChecked(db.exists(city));
            holder.chBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The state passed is looked up by city name rather than taken from the row.
                    // DbHandlerTest shows that updateCityFav changes nothing when the state does
                    // not match the stored one.
                    db.updateCityFav(city.getCity(), db.getState(city.getCity()), isChecked ? 1 : 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView CityTV, StateTV;
            public CheckBox chBox;

            /**
             * The three views are looked up once per holder, so binding only sets their contents.
             */
            public MyViewHolder(View itemView) {
                super(itemView);
                CityTV = itemView.findViewById(R.id.tvcity);
                StateTV = itemView.findViewById(R.id.tvstate);
                chBox = itemView.findViewById(R.id.cityCB);
            }
        }
    }
}

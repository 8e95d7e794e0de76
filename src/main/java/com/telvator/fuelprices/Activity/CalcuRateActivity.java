/*
 * Converts between a rupee amount and a fuel quantity, using rates passed in the launching intent.
 * onCreate reads the city and the rate strings from the extras. db.isCNGCity decides whether CNG
 * is parsed, listed in the spinner and shown. The spinner listener stores the chosen fuel name in
 * fuel, and the focus listeners record in etClicked which field the user is editing. Each text
 * watcher writes into the other field only when etClicked names its own field. Because of this,
 * the programmatic update of the other field does not bounce back and overwrite the field being
 * typed in.
 */
package com.telvator.fuelprices.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CalcuRateActivity extends AppCompatActivity {


    /**
     * Raw rate texts from the intent; the matching doubles below hold the number parsed out of
     * each.
     */
    private String petrolR, dieselR, cngR;
    private double petrol_rate, diesel_rate, cng_rate;
    private TextView tvCityName, tvPetrolRate, tvDieselRate, tvCngRate;
    private EditText etQuantity, etRupee;
    private String city;
    private String[] fuelType;
    private Spinner fuelSpinner;
    private DbHandler db;
    private String fuel;
    /**
     * Holds "etRupee" or "etQuantity", set by the focus listeners; it gates which watcher is
     * allowed to write into the other field.
     */
    private String etClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcu_rate);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        db = new DbHandler(getApplicationContext(), null, null, 3);

        tvCityName = findViewById(R.id.CalCityName);
        etRupee = findViewById(R.id.rupees);
        etQuantity = findViewById(R.id.quantity);
        tvPetrolRate = findViewById(R.id.tvPetrolRate);
        tvDieselRate = findViewById(R.id.tvDieselRate);
        fuelSpinner = findViewById(R.id.select_country);
        tvCngRate = findViewById(R.id.tvCngRate);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with a "city" key; getExtras returns null when the intent
        // has no extras.
        city = bundle.getString("city");

        // For a CNG city the spinner uses fuel_type2 and the CNG rate is parsed. Otherwise
        // fuel_type1 is used, cng_rate stays 0 and the CNG row is hidden.
        if (db.isCNGCity(city)) {
            fuelType = getResources().getStringArray(R.array.fuel_type2);
            final ArrayAdapter adapter =
                    new ArrayAdapter<String>(this, R.layout.spinner_layout, R.id.text, fuelType);
            fuelSpinner.setAdapter(adapter);

            petrolR = bundle.getString("petrol_rate");
            dieselR = bundle.getString("diesel_rate");
            cngR = bundle.getString("cng_rate");
            // The number is the second space-separated word, as in "₹ 74.56 Per Litre".
            petrol_rate = Double.parseDouble(petrolR.split(" ")[1]);
            diesel_rate = Double.parseDouble(dieselR.split(" ")[1]);
            cng_rate = Double.parseDouble(cngR.split(" ")[1]);
            tvCityName.setText(city);
            tvPetrolRate.setText("Petrol: " + petrolR);
            tvDieselRate.setText("Diesel: " + dieselR);
            tvCngRate.setText("CNG: " + cngR);
        } else {
            fuelType = getResources().getStringArray(R.array.fuel_type1);
            final ArrayAdapter adapter =
                    new ArrayAdapter<String>(this, R.layout.spinner_layout, R.id.text, fuelType);
            fuelSpinner.setAdapter(adapter);
            petrolR = bundle.getString("petrol_rate");
            dieselR = bundle.getString("diesel_rate");

            petrol_rate = Double.parseDouble(petrolR.split(" ")[1]);
            diesel_rate = Double.parseDouble(dieselR.split(" ")[1]);
            tvCityName.setText(city);
            tvPetrolRate.setText("Petrol: " + petrolR);
            tvDieselRate.setText("Diesel: " + dieselR);
            tvCngRate.setVisibility(View.GONE);
        }


        fuelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the item text; the watchers compare it against "Petrol", "Diesel", "CNG"
                // and "Select".
                fuel = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Treated the same as an explicit "Select" choice, which makes the watchers show
                // the prompt toast.
                fuel = "Select";
            }
        });


        etRupee.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the quantity on every keystroke in the rupee field.
                if (!s.equals("")) {
                    double res = 0.0, rupees = 0.0;
                    try {
                        // Text that does not parse, such as a lone ".", leaves rupees at 0, so
                        // nothing is written to the quantity field.
                        rupees = Double.parseDouble(s.toString());
                    } catch (NumberFormatException ignored) {

                    }


                    if (fuel.equals("Petrol")) {
                        res = petrol_rate;
                        if (rupees != 0) {
                            // Quantity is rupees divided by the rate: 100 / 74.56 prints as
                            // "1.3412…", and cutting after one digit past the point gives "1.3".
                            // The value is truncated, not rounded.
                            String t1 = String.valueOf(rupees / res);

                            int position = t1.indexOf(".");
                            // Skipped when the quantity field has focus; that happens when this
                            // change came from the quantity watcher writing here, and skipping
                            // stops the two fields from updating each other in a loop.
                            if (etClicked.equals("etRupee")) {
                                etQuantity.setText(t1.substring(0, position + 2));
                            }
                        } else if (rupees != 0.0) {
                            Math.signum(rupees);
                        }
                    } else if (fuel.equals("Diesel")) {
                        res = diesel_rate;
                        if (rupees != 0) {
                            String t1 = String.valueOf(rupees / res);
                            int position = t1.indexOf(".");
                            if (etClicked.equals("etRupee")) {
                                etQuantity.setText(t1.substring(0, position + 2));
                            }
                        } else if (rupees != 0.0) {
                            Math.signum(rupees);
                        }
                    } else if (fuel.equals("CNG")) {
                        res = cng_rate;
                        if (rupees != 0) {
                            String t1 = String.valueOf(rupees / res);
                            int position = t1.indexOf(".");
                            if (etClicked.equals("etRupee")) {
                                etQuantity.setText(t1.substring(0, position + 2));
                            }
                        } else if (rupees != 0.0) {
                            Math.signum(rupees);
                        }
                    } else if (fuel.equals("Select")) {
                        // No conversion is made until a fuel is chosen; the user is prompted
                        // instead.
                        Toast.makeText(getApplicationContext(), "Please Select Fuel Type.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (s.equals("")) {
                    etRupee.setText("");
                    etQuantity.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the rupee watcher, going from quantity to rupees.
                if (!s.equals("")) {
                    double res = 0.0, quantity = 0.0;
                    try {
                        quantity = Double.parseDouble(s.toString());
                    } catch (NumberFormatException ignored) {

                    }

                    if (fuel.equals("Petrol")) {
                        res = petrol_rate;
                        if (quantity != 0) {
                            // Rupees is the rate times the quantity: 74.56 × 2 prints as "149.12",
                            // which is shown as "149.1".
                            String t1 = String.valueOf(res * quantity);
                            int position = t1.indexOf(".");
                            // Writes only while the quantity field has focus, so the echo from the
                            // rupee watcher does not overwrite what the user typed.
                            if (etClicked.equals("etQuantity")) {
                                etRupee.setText(t1.substring(0, position + 2));
                            }
                        } else if (quantity != 0.0) {
                            Math.signum(quantity);
                        }
                    } else if (fuel.equals("Diesel")) {
                        res = diesel_rate;
                        if (quantity != 0) {
                            String t1 = String.valueOf(res * quantity);
                            int position = t1.indexOf(".");
                            if (etClicked.equals("etQuantity")) {
                                etRupee.setText(t1.substring(0, position + 2));
                            }
                        } else if (quantity != 0.0) {
                            Math.signum(quantity);
                        }
                    } else if (fuel.equals("CNG")) {
                        res = cng_rate;
                        if (quantity != 0) {
                            String t1 = String.valueOf(res * quantity);
                            int position = t1.indexOf(".");
                            if (etClicked.equals("etQuantity")) {
                                etRupee.setText(t1.substring(0, position + 2));
                            }
                        } else if (quantity != 0.0) {
                            Math.signum(quantity);
                        }
                    } else if (fuel.equals("Select")) {
                        Toast.makeText(getApplicationContext(), "Please Select Fuel Type.", Toast.LENGTH_SHORT).show();
                    }
                } else if (s.equals("")) {
                    etQuantity.setText("");
                    etRupee.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etRupee.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focus decides the direction of conversion; a field only drives the other
                    // after the user has focused it.
                    etClicked = "etRupee";
                }
            }
        });

        etQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etClicked = "etQuantity";
                }
            }
        });

        // Loads a banner into the adView slot using a default ad request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the screen as a back press would, so the up arrow returns to the previous screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}

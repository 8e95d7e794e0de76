/*
 * Activity that only shows the activity_common_graph layout, with no listeners or data loading of
 * its own.
 */
package com.telvator.fuelprices.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.telvator.fuelprices.R;

public class CommonGraphActivity extends AppCompatActivity {
    private ActionBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_graph);

    }
}

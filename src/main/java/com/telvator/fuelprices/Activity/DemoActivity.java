/*
 * Lists the cities from the local database in a RecyclerView. onCreate sets up the toolbar, a
 * floating button that only shows a snackbar, and the list's layout. It toasts the result of
 * db.hasFavourite(), then calls loadData. loadData fetches db.getCity() into feedsList and
 * attaches a MyListAdapter, which binds each city's name and state into a row. The adapter's item
 * count reads the activity's feedsList, which is the same list loadData passes in.
 */
package com.telvator.fuelprices.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.fuelprices.Classes.Class_City;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import java.util.List;

public class DemoActivity extends AppCompatActivity {
    DbHandler dbadapter;
    private RecyclerView mRecyclerView;
    private List<Class_City> feedsList;
    private MyListAdapter adapter;
    DbHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        mRecyclerView = findViewById(R.id.demoRecycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Sets a top padding of 10 pixels and keeps the other three sides as they were.
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),10,mRecyclerView.getPaddingRight(),mRecyclerView.getPaddingBottom());
        // Replaces the linear layout manager set just above; a grid with one span still lays rows
        // out in a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));


        db = new DbHandler(getApplicationContext(),null, null,3);
        // Shows the result of db.hasFavourite() as text, for inspection.
        Toast.makeText(getApplicationContext(), db.hasFavourite()+"",Toast.LENGTH_LONG).show();

        loadData();

    }

    /**
     * If getCity or the adapter setup throws, the exception is swallowed, no adapter is set and
     * the list stays empty.
     */
    public void loadData(){
        try {
            feedsList = db.getCity();
            adapter = new MyListAdapter(getApplicationContext(), feedsList);
            mRecyclerView.setAdapter(adapter);
        }catch(Exception e){

        }
    }

    /**
     * Adapter that turns each Class_City into a city_row_listitem row.
     */
    public class MyListAdapter extends RecyclerView.Adapter<MyListAdapter.MyViewHolder> {
        private List<Class_City> listFollow;
        private Context context;

        public MyListAdapter(Context context, List<Class_City> listFollow) {
            this.context = context;
            this.listFollow = listFollow;
            // Assigns the activity's dbadapter field each time an adapter is created.
            dbadapter = new DbHandler(context,null, null,3);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.city_row_listitem, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
            // Positions come from the RecyclerView and stay within getItemCount, so get never goes
            // past the end.
            Class_City sk = listFollow.get(position);
            myViewHolder.CityTV.setText(sk.getCity());
            myViewHolder.StateTV.setText(sk.getState());

        }

        @Override
        public int getItemCount() {
            // Counts feedsList rather than listFollow; the two are the same list when the adapter
            // is built by loadData.
            return feedsList.size();
        }

        /**
         * Holds the row's city and state labels and its checkbox, looked up once per inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView CityTV, StateTV;
            public CheckBox chBox;


            public MyViewHolder(View itemView) {
                super(itemView);
                CityTV = itemView.findViewById(R.id.tvcity);
                StateTV = itemView.findViewById(R.id.tvstate);
                chBox = itemView.findViewById(R.id.cityCB);
            }
        }
    }
}

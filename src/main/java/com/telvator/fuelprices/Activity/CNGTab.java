/*
 * Shows how the CNG rate changed over recent days for the user's saved city, as a line chart.
 * onCreateView sets up the chart's axes, reads the city name from the "City" preferences and
 * passes it to fillData. fillData asks DbHandler.getGraphData for the history rows. Each row
 * becomes a chart point whose x value is its position in the list, plus a short date label in
 * dateEntry. XAxisValueFormatter maps each x index back to its label, and CustomMarker shows the
 * touched point's rate.
 */
package com.telvator.fuelprices.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvator.fuelprices.Classes.Class_History;
import com.telvator.fuelprices.R;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that draws the CNG rate history; chart, rateEntry and dateEntry are filled by fillData
 * and read by the formatter it installs.
 */
public class CNGTab extends Fragment {
    private DbHandler db;
    private List<Class_History> rates;
    private ActionBar toolbar;
    private LineChart chart;
    private TextView tvDesc;
    private ArrayList<Entry> rateEntry;
    /**
     * Axis labels, one per history row, indexed the same way as the x values in rateEntry.
     */
    private String[] dateEntry;
    private SharedPreferences share;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_graph, container, false);

        tvDesc = view.findViewById(R.id.textDec);
        chart = view.findViewById(R.id.lineChart);
        tvDesc.setText("Graph Showing Change In Rates Of CNG For Last 6 Days");
        db = new DbHandler(getActivity(), null, null, 3);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        xAxis.setDrawGridLines(false);
        // "City" preferences opened in private mode. If no city was saved, the empty default
        // is passed straight to getGraphData.
        share = this.getActivity().getSharedPreferences("City", Context.MODE_PRIVATE);
        fillData(share.getString("CityName", ""));

        return view;
    }

    /**
     * Builds the chart data for one city; rateEntry and dateEntry are rebuilt from scratch, so
     * each call replaces the previous series.
     */
    private void fillData(String cityName) {
        rates = db.getGraphData(cityName);

        rateEntry = new ArrayList<>();
        // Sized to the row count, so the formatter only has labels for indexes 0 to size - 1.
        dateEntry = new String[rates.size()];


        for (int z = 0; z < rates.size(); z++) {
            Class_History history = rates.get(z);
            String rt = history.getCng_rate();
            String dt = history.getDate();
            // The number is taken as the second space-separated word of the rate text, so "₹ 74.56
            // Per Litre" gives 74.56; text with fewer than two words throws.
            float rateFloat = Float.parseFloat(rt.split(" ")[1].trim());
            // The x value is the row index, not a date, so the points are evenly spaced whatever
            // gap lies between the dates.
            rateEntry.add(new Entry(z, rateFloat));
            String[] dateSplit = dt.split(" ");
            // The label keeps the first word of the date and the first three characters of its
            // second word; a second word shorter than three characters makes substring throw.
            String datef = dateSplit[0] + " " + dateSplit[1].substring(0, 3);
            dateEntry[z] = datef;
        }

        Description description = new Description();
        description.setText("CNG Rates");
        chart.setDescription(description);
        LineDataSet set1 = new LineDataSet(rateEntry, "");

        set1.setFillAlpha(110);
        set1.setColor(Color.CYAN);
        set1.setLineWidth(2f);
        set1.setValueTextSize(10f);


        ArrayList<ILineDataSet> dataSet = new ArrayList<>();
        dataSet.add(set1);

        LineData data = new LineData(dataSet);
        chart.setData(data);

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new XAxisValueFormatter(dateEntry));
        // A granularity of 1 keeps axis labels on whole indexes, which is what getFormattedValue
        // expects when it casts to int.
        xAxis.setGranularity(1f);
        CustomMarker marker = new CustomMarker(getContext(), R.layout.marker);
        chart.setMarkerView(marker);

    }

    public class CustomMarker extends MarkerView {
        /**
         * Field initialisers run after the super constructor has inflated the layout, so this
         * lookup finds the view inside R.layout.marker.
         */
        private TextView tvMarker = findViewById(R.id.marker);

        public CustomMarker(Context context, int layoutResourceId) {
            super(context, layoutResourceId);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            super.refreshContent(e, highlight);
            // Uses the point's y value, which is the rate parsed in fillData, so a point built
            // from 74.56 shows "₹ 74.56 Per Litre".
            tvMarker.setText("₹ " + e.getY() + " Per Litre");
        }

        @Override
        public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
            // Ignores the touched coordinates and passes the marker's half width and full height
            // to the base class instead.
            return super.getOffsetForDrawingAtPoint(getWidth() / 2, getHeight());
        }
    }

    public class XAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;


        public XAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Casting truncates the float to an index into the labels, so 2.0 shows mValues[2];
            // any value outside 0 to length - 1 throws.
            return mValues[(int) value];
        }


    }
}

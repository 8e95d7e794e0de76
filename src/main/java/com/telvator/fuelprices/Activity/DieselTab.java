/*
 * Fragment that draws a line chart of one fuel's recent rates for the city saved in the "City"
 * preferences. onCreateView inflates the layout, styles the chart and calls fillData. fillData
 * loads rows from DbHandler.getGraphData, turns each row's rate into a point whose x is the row
 * index, and turns each date into a short label stored at that same index. XAxisValueFormatter
 * reads those labels back by index, and CustomMarker shows the touched point's rate.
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
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class DieselTab extends Fragment{

    private List<Class_History> rates;
    private DbHandler db;
    private TextView tvDesc;
    private LineChart chart;
    private String[] dateEntry;
    private ArrayList<Entry> rateEntry;
    private ActionBar toolbar;
    private SharedPreferences share;
    public DieselTab() {

    }

    // The fuel this tab charts. PetrolTab overrides both.
    protected String fuel() {
        return "Diesel";
    }

    /**
     * Returns the raw rate string for this tab's fuel; fillData needs its second space-separated
     * word to parse as a float.
     */
    protected String rateOf(Class_History h) {
        return h.getDiesel_rate();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_common_graph, container, false);
        tvDesc=v.findViewById(R.id.textDec);
        chart=v.findViewById(R.id.lineChart);

        // The six days in this text match HistoryActivity, which opens the graph only when
        // getGraphData returns exactly six rows.
        tvDesc.setText("Graph Showing Change In Rates Of " + fuel() + " For Last 6 Days");

        db=new DbHandler(getActivity(),null,null,3);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);

        // Reads the city that HistoryActivity commits before starting GraphActivity; an unset key
        // yields an empty string, which is passed to the query as is.
        share = getActivity().getSharedPreferences("City", Context.MODE_PRIVATE);
        String cityname = share.getString("CityName", "");

        fillData(cityname);

        return v;
    }

    private void fillData(String cityname) {
        rates = db.getGraphData(cityname);
        rateEntry=new ArrayList<Entry>();
        // Both arrays are sized from the same query result, so index i in rateEntry and dateEntry
        // describes the same row.
        dateEntry=new String[rates.size()];

        for(int i=0;i<rates.size();i++)
        {
            Class_History h = rates.get(i);

            // Example: "Rs 68.50" splits into "Rs" and "68.50" and gives 68.5f; a string without a
            // space throws ArrayIndexOutOfBoundsException, and a non-numeric word throws
            // NumberFormatException.
            float rate=Float.parseFloat(rateOf(h).split(" ")[1].trim());
            rateEntry.add(new Entry(i,rate));

            String date=h.getDate();
            String date_new[]=date.split(" ");
            // Keeps the first word of the date and the first three characters of the second word
            // to make a short axis label; a date with fewer than two words, or a second word under
            // three characters, throws.
            String s=date_new[0] + " " +date_new[1].substring(0,3);
            dateEntry[i]=s;
        }

        Description desc=new Description();
        desc.setText(fuel() + " Rates");

        chart.setDescription(desc);

        LineDataSet lineDataSet = new LineDataSet(rateEntry,"");

        lineDataSet.setFillAlpha(110);
        lineDataSet.setColor(Color.CYAN);
        lineDataSet.setLineWidth(2.0f);
        lineDataSet.setValueTextSize(10.0f);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        LineData lineData = new LineData(dataSets);
        chart.setData(lineData);
        XAxis xAxis = chart.getXAxis();
        // The formatter maps each x index back to its label in dateEntry, and granularity 1 stops
        // the axis from asking for fractional positions between points.
        xAxis.setValueFormatter(new XAxisValueFormatter(dateEntry));
        xAxis.setGranularity(1f);

        CustomMarker mv = new CustomMarker(getContext(), R.layout.marker);
        chart.setMarkerView(mv);
    }

    public class XAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public XAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {

            // The cast truncates, so any value the axis asks for must lie between 0 and
            // mValues.length - 1.
            return mValues[(int) value];
        }
    }

    public class CustomMarker extends MarkerView {
        private TextView tvMarker;

        public CustomMarker(Context context, int layoutResource) {
            super(context, layoutResource);

            // The marker layout must hold a TextView with id marker; refreshContent writes into it
            // on every highlight.
            tvMarker=findViewById(R.id.marker);
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @SuppressLint("SetTextI18n")
        @Override
        public void refreshContent(Entry e, Highlight highlight) {


            super.refreshContent(e, highlight);

            // Shows the y value of the highlighted entry, which is the parsed rate.
            tvMarker.setText("₹ "+e.getY()+" Per Litre");
        }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float xpos, float ypos) {
            return super.getOffsetForDrawingAtPoint(getWidth() / 2, getHeight());
        }
    }

}

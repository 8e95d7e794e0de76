/*
 * Robolectric tests of one city's history list and rate graph. TestApp.saveDays stores consecutive
 * days up to 16 December 2026 with rates rising by one a day. On the 16th, petrol, diesel and CNG
 * are 116.5, 106.5 and 86.5. HistoryActivity takes the city from its intent. GraphActivity reads
 * the city from the "City" preferences, which the history screen writes before starting the graph.
 */
package com.telvator.fuelprices;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.telvator.fuelprices.Activity.DieselTab;
import com.telvator.fuelprices.Activity.GraphActivity;
import com.telvator.fuelprices.Activity.HistoryActivity;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    @Rule
    public final TestApp.Site site = new TestApp.Site();
    private DbHandler db;

    @Before
    public void setUp() throws Exception {
        TestApp.launch();
        db = TestApp.db();
    }

    private HistoryActivity open(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("city", city);
        // setup takes the activity through to resumed, and idling then runs anything posted to the
        // main thread before the assertions.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return history;
    }

    @Test
    public void historyListsTheLastTenDaysWithCngOnlyForCngCities() {
        TestApp.saveDays(db, "Mumbai", 12, true);
        TestApp.saveDays(db, "Chennai", 2, false);
        RecyclerView mumbai = open("Mumbai").findViewById(R.id.historyRecycler);
        // Twelve days are stored, but only the latest ten are listed.
        assertEquals(10, mumbai.getAdapter().getItemCount());
        View first = mumbai.getChildAt(0);
        assertEquals("16 December 2026", ((TextView) first.findViewById(R.id.date)).getText());
        // Row 0 is the newest day.
        assertEquals("₹ 86.50 Per Kg", ((TextView) first.findViewById(R.id.rateC)).getText());

        RecyclerView chennai = open("Chennai").findViewById(R.id.historyRecycler);
        assertEquals(2, chennai.getAdapter().getItemCount());
        // Chennai is not a CNG city, so its rows hide the CNG block.
        assertEquals(View.GONE, chennai.getChildAt(1).findViewById(R.id.CNGHistory).getVisibility());
    }

    @Test
    public void graphNeedsSixDays() {
        TestApp.saveDays(db, "Chennai", 4, false);
        HistoryActivity history = open("Chennai");
        // The graph item goes straight to onOptionsItemSelected; no menu is inflated.
        history.onOptionsItemSelected(new RoboMenuItem(R.id.graph));
        // Four days are stored and six are needed, so the dialog asks for 6 − 4 = 2 more and no
        // screen starts.
        assertEquals("Atleast 2 more days of data required to view graph.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText());
        assertNull(shadowOf(history).getNextStartedActivity());

        TestApp.saveDays(db, "Mumbai", 7, true);
        history = open("Mumbai");
        history.onOptionsItemSelected(new RoboMenuItem(R.id.graph));
        assertEquals(GraphActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mumbai", history.getSharedPreferences("City", 0).getString("CityName", null));
    }

    private GraphActivity openGraph(String city) {
        // commit writes at once, before the activity is built and reads the name.
        RuntimeEnvironment.getApplication().getSharedPreferences("City", 0).edit().putString("CityName", city).commit();
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return graph;
    }

    @Test
    public void graphChartsTheLastSixRatesInATabPerFuel() {
        // Eight days are stored, more than the six charted.
        TestApp.saveDays(db, "Mumbai", 8, true);
        GraphActivity graph = openGraph("Mumbai");
        ViewPager pager = graph.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        List<Fragment> tabs = graph.getSupportFragmentManager().getFragments();
        // The tab order is petrol, diesel, CNG, and the first entry of each chart is the newest
        // rate.
        float[] newest = {116.5f, 106.5f, 86.5f};
        for (int i = 0; i < 3; i++) {
            LineChart chart = tabs.get(i).getView().findViewById(R.id.lineChart);
            assertEquals(6, chart.getData().getDataSets().get(0).getEntries().size());
            assertEquals(newest[i], chart.getData().getDataSets().get(0).getEntries().get(0).getY(), 0.001);
            // Index 5, the sixth and oldest point, is labelled with the day and the short month.
            assertEquals("11 Dec", chart.getXAxis().getValueFormatter().getFormattedValue(5, chart.getXAxis()));
        }
        assertTrue(tabs.get(1) instanceof DieselTab);

        // SlidingTabLayout's single child is the tab strip, whose children are the tab labels.
        ViewGroup strip = (ViewGroup) ((ViewGroup) graph.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("CNG", ((TextView) strip.getChildAt(2)).getText());
        // A tap on the CNG label moves the pager to page 2 and marks that label selected.
        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected());

        TestApp.saveDays(db, "Chennai", 6, false);
        // Without CNG the graph offers only two tabs.
        assertEquals(2, ((ViewPager) openGraph("Chennai").findViewById(R.id.pager)).getAdapter().getCount());
    }
}

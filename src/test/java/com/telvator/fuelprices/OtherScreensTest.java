/*
 * Checks two secondary screens under Robolectric while the rates site rule runs. After a launch
 * has seeded the cities, the demo list shows every city with its state. The graph screen inflates
 * a LineChart as its chart view.
 */
package com.telvator.fuelprices;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.telvator.fuelprices.Activity.CommonGraphActivity;
import com.telvator.fuelprices.Activity.DemoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Rule
    public final TestApp.Site site = new TestApp.Site();

    @Test
    public void allCitiesListsEveryCityWithItsStateOnceTheAppHasRun() throws Exception {
        // The launch is what fills the twelve cities; without it the demo list has nothing to
        // show.
        TestApp.launch();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        RecyclerView list = demo.findViewById(R.id.demoRecycler);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Maharashtra", ((TextView) list.getChildAt(0).findViewById(R.id.tvstate)).getText());
    }

    @Test
    public void commonGraphOpensTheGraphLayout() {
        // Needs no launch, since only the inflated layout is checked.
        CommonGraphActivity graph = Robolectric.buildActivity(CommonGraphActivity.class).setup().get();
        assertTrue(graph.findViewById(R.id.lineChart) instanceof LineChart);
    }
}

/*
 * Drives the search screen after a launch has seeded the cities. Typing filters the list, and
 * ticking a row's box stores the city as selected in the database. A fresh search screen reads
 * that tick back, and leaving the screen starts the splash again. firstBox lays the list out so
 * its first row view exists before it is read.
 */
package com.telvator.fuelprices;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvator.fuelprices.Activity.SearchActivity;
import com.telvator.fuelprices.Activity.SplashScreenActivity;
import com.telvator.fuelprices.SQLiteHandler.DbHandler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Rule
    public final TestApp.Site site = new TestApp.Site();

    @Before
    public void setUp() throws Exception {
        TestApp.launch();
    }

    private CheckBox firstBox(RecyclerView list) {
        // A RecyclerView makes row views only during layout. A zero spec means UNSPECIFIED, and
        // the 320 by 400 box leaves room for at least the first row of the filtered list.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        return list.getChildAt(0).findViewById(R.id.cityCB);
    }

    @Test
    public void searchTickUntickAndLeaveToFetch() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.searchRecycler);
        assertEquals(12, list.getAdapter().getItemCount());

        ((EditText) search.findViewById(R.id.searchCity)).setText("enna");
        // The filter matches part of a name, so it leaves only Chennai of the twelve.
        assertEquals(1, list.getAdapter().getItemCount());
        CheckBox box = firstBox(list);
        assertEquals("Chennai", ((TextView) list.getChildAt(0).findViewById(R.id.tvcity)).getText());
        assertFalse(box.isChecked());
        box.performClick();
        DbHandler db = TestApp.db();
        assertEquals("Chennai", db.getSelectedCity().get(0).getCity());

        // A new screen must show the tick from the database, since it shares no views with the
        // first screen.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.searchCity)).setText("Chennai");
        box = firstBox((RecyclerView) again.findViewById(R.id.searchRecycler));
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(db.hasFavourite());

        again.onBackPressed();
        // Idling runs whatever the back press posted to the main looper before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

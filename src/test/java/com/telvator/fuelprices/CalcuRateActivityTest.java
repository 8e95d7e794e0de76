/*
 * Drives CalcuRateActivity with fixed rate strings in the intent: petrol 101.50, diesel 92.34 and,
 * when asked, CNG 76.32. Typing into one field should fill the other through the chosen fuel's
 * rate, cut rather than rounded to one decimal.
 */
package com.telvator.fuelprices;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.telvator.fuelprices.Activity.CalcuRateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalcuRateActivityTest {
    @Rule
    public final TestApp.Site site = new TestApp.Site();

    @Before
    public void setUp() throws Exception {
        TestApp.launch();
    }

    /**
     * Without cng_rate the activity drops the CNG option, as the spinner counts of 3 and 4 show.
     */
    private CalcuRateActivity open(String city, boolean cng) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalcuRateActivity.class)
                .putExtra("city", city)
                .putExtra("petrol_rate", "₹ 101.50 Per Litre")
                .putExtra("diesel_rate", "₹ 92.34 Per Litre");
        if (cng) {
            intent.putExtra("cng_rate", "₹ 76.32 Per Kg");
        }
        CalcuRateActivity calc = Robolectric.buildActivity(CalcuRateActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return calc;
    }

    private String type(CalcuRateActivity calc, int field, String text, int other) {
        EditText edit = calc.findViewById(field);
        // Focus moves to the edited field first, as typing would give it. The other field's text
        // is then read back as the converted result.
        edit.requestFocus();
        edit.setText(text);
        return ((EditText) calc.findViewById(other)).getText().toString();
    }

    private void choose(CalcuRateActivity calc, int position) {
        ((Spinner) calc.findViewById(R.id.select_country)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void convertsBothWaysCutToOneDecimal() {
        CalcuRateActivity calc = open("Mumbai", true);
        assertEquals(4, ((Spinner) calc.findViewById(R.id.select_country)).getCount());
        // Position 1 is petrol: 500 / 101.50 = 4.926 gives 4.9, and 2 × 101.50 = 203.0.
        choose(calc, 1);
        assertEquals("4.9", type(calc, R.id.rupees, "500", R.id.quantity));
        assertEquals("203.0", type(calc, R.id.quantity, "2", R.id.rupees));
        choose(calc, 3);
        // Position 3 is CNG: 1000 / 76.32 = 13.10 gives 13.1.
        assertEquals("13.1", type(calc, R.id.rupees, "1000", R.id.quantity));
    }

    @Test
    public void cityWithoutCngOffersPetrolAndDieselOnly() {
        CalcuRateActivity calc = open("Chennai", false);
        assertEquals(3, ((Spinner) calc.findViewById(R.id.select_country)).getCount());
        assertEquals(View.GONE, calc.findViewById(R.id.tvCngRate).getVisibility());
        choose(calc, 2);
        // Position 2 is diesel: 2 × 92.34 = 184.68 is shown as 184.6, so the value is truncated,
        // not rounded.
        assertEquals("184.6", type(calc, R.id.quantity, "2", R.id.rupees));
    }

    @Test
    public void withoutAFuelItAsksForOne() {
        CalcuRateActivity calc = open("Chennai", false);
        type(calc, R.id.quantity, "2", R.id.rupees);
        assertEquals("Please Select Fuel Type.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no fuel chosen nothing is converted: quantity keeps the "2" typed before, and the
        // toast appears again.
        assertEquals("2", type(calc, R.id.rupees, "100", R.id.quantity));
        assertEquals("Please Select Fuel Type.", ShadowToast.getTextOfLatestToast());
    }
}

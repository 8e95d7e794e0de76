// Stand-in for the chart library's 3.x API (not served here): only what the app calls.
package com.github.mikephil.charting.components;

/**
 * No settings of its own here, unlike the library's YAxis.
 */
public class YAxis extends AxisBase {
}

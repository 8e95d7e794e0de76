// Stand-in for the chart library's 3.x API (not served here): only what the app calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * The library also has TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}

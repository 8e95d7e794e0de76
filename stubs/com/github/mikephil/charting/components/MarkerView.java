// Stand-in for the chart library's 3.x API (not served here): only what the app calls.
// The marker inflates its layout in the constructor, so a subclass can look its views up at once.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /**
     * Empty here; the library's version measures and lays out the marker.
     */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** The offset from the point to the marker's top left corner: centred above the point. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        return new MPPointF(-posX, -posY);
    }
}

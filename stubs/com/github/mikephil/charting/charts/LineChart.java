// Stand-in for the chart library's 3.x API (not served here): a view that keeps what it is handed
// and draws each data set's line, its values, the grid and the x labels that the formatter gives.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private Description description;
    private MarkerView marker;
    /**
     * Both flags are only stored, and this stub handles no touch, unlike MPAndroidChart, which
     * pans and pinch-zooms the chart.
     */
    private boolean dragEnabled, scaleEnabled = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * The marker is only kept and never drawn here, unlike MPAndroidChart, which shows it over a
     * highlighted entry.
     */
    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, unlike MPAndroidChart, which draws its no-data
        // text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 32 * density, left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
        float spanX = Math.max(maxX - minX, 1f), spanY = Math.max(maxY - minY, 1f);

        paint.setStrokeWidth(density);
        paint.setColor(Color.LTGRAY);
        if (xAxis.isDrawGridLinesEnabled()) {
            for (float x = minX; x <= maxX; x += xAxis.getGranularity()) {
                float px = left + (x - minX) / spanX * (right - left);
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);

        for (ILineDataSet set : data.getDataSets()) {
            float lastX = 0, lastY = 0;
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - minX) / spanX * (right - left);
                float py = bottom - (e.getY() - minY) / spanY * (bottom - top);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth() * density);
                if (!first) {
                    canvas.drawLine(lastX, lastY, px, py, paint);
                }
                canvas.drawCircle(px, py, 3 * density, paint);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(set.getValueTextSize() * density);
                canvas.drawText(String.valueOf(e.getY()), px - 12 * density, py - 6 * density, paint);
                lastX = px;
                lastY = py;
                first = false;
            }
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(10 * density);
        if (xAxis.getValueFormatter() != null) {
            for (float x = minX; x <= maxX; x += xAxis.getGranularity()) {
                String label = xAxis.getValueFormatter().getFormattedValue(x, xAxis);
                float px = left + (x - minX) / spanX * (right - left) - paint.measureText(label) / 2;
                if (xAxis.getPosition() != XAxis.XAxisPosition.TOP) {
                    canvas.drawText(label, px, bottom + 14 * density, paint);
                }
                if (xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM) {
                    canvas.drawText(label, px, top - 6 * density, paint);
                }
            }
        }
        if (description != null) {
            canvas.drawText(description.getText(), right - paint.measureText(description.getText()), getHeight() - 4 * density, paint);
        }
    }
}

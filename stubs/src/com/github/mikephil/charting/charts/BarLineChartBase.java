// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project:
// only what the app calls; it keeps the data and settings it is given and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** Charts on x/y axes. The left axis's set minimum/maximum fix the drawn y range. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected boolean pinchZoom;
    protected boolean scaleXEnabled = true;
    protected boolean scaleYEnabled = true;

    /** Value range being drawn, found by {@link #resetRange()} and {@link #includeRange}. */
    protected float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    protected void resetRange() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
    }

    protected void includeRange(List<? extends Entry> entries) {
        for (Entry e : entries) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    /** Applies the left axis limits and widens an empty range so that it can be divided by. */
    protected void finishRange() {
        if (axisLeft.hasAxisMinimum()) yMin = axisLeft.getAxisMinimum();
        if (axisLeft.hasAxisMaximum()) yMax = axisLeft.getAxisMaximum();
        if (xMax <= xMin) {
            xMin -= 1f;
            xMax += 1f;
        }
        if (yMax <= yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
    }

    protected float pixelX(float x, float left, float width) {
        return left + (x - xMin) / (xMax - xMin) * width;
    }

    protected float pixelY(float y, float bottom, float height) {
        return bottom - (y - yMin) / (yMax - yMin) * height;
    }
}

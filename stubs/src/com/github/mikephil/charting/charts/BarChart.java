// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project:
// only what the app calls; it keeps the data and settings it is given and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Draws a solid bar per BarEntry, from 0 (or the axis minimum) to its value. */
public class BarChart extends BarLineChartBase<BarData> {

    protected boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The x range is always widened by half a bar on each side, so this is only kept. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        List<IBarDataSet> sets = data.getDataSets();
        resetRange();
        for (IBarDataSet set : sets) {
            includeRange(set.getEntries());
        }
        if (xMin > xMax) return;
        float half = data.getBarWidth() / 2f;
        xMin -= half;
        xMax += half;
        yMin = Math.min(yMin, 0f);
        yMax = Math.max(yMax, 0f);
        finishRange();
        float base = pixelY(Math.max(yMin, Math.min(0f, yMax)), area.bottom, area.height());
        paint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : sets) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float y = pixelY(e.getY(), area.bottom, area.height());
                paint.setColor(set.getColor(i));
                canvas.drawRect(pixelX(e.getX() - half, area.left, area.width()), Math.min(y, base),
                        pixelX(e.getX() + half, area.left, area.width()), Math.max(y, base), paint);
            }
        }
    }
}

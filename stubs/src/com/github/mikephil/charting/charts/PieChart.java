// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project:
// only what the app calls; it keeps the data and settings it is given and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Draws a slice (arc) per PieEntry, clockwise from the top; with a hole the slices are a ring whose
 * inner radius is holeRadius percent of the outer one. The center text is drawn in the middle.
 */
public class PieChart extends Chart<PieData> {

    protected boolean usePercentValues;
    protected float holeRadius = 50f;
    protected boolean rotationEnabled = true;
    protected int holeColor = Color.WHITE;
    protected CharSequence centerText = "";
    protected int centerTextColor = Color.BLACK;
    protected int entryLabelColor = Color.WHITE;
    protected boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.abs(e.getY());
        }
        float radius = Math.min(area.width(), area.height()) / 2f;
        float cx = area.centerX();
        float cy = area.centerY();
        float inner = radius * Math.max(0f, Math.min(holeRadius, 100f)) / 100f;
        if (total > 0f) {
            // With a hole each slice is a thick arc along the middle of the ring.
            float mid = (radius + inner) / 2f;
            RectF oval = inner > 0f
                    ? new RectF(cx - mid, cy - mid, cx + mid, cy + mid)
                    : new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            paint.setStyle(inner > 0f ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setStrokeWidth(radius - inner);
            float start = -90f;
            for (int i = 0; i < entries.size(); i++) {
                float sweep = Math.abs(entries.get(i).getY()) / total * 360f;
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start, sweep, inner <= 0f, paint);
                start += sweep;
            }
        }
        if (inner > 0f && Color.alpha(holeColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, inner, paint);
        }
        if (centerText != null && centerText.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(centerTextColor);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                    getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(centerText.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }
}

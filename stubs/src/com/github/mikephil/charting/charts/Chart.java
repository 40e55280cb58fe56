// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project:
// only what the app calls; it keeps the data and settings it is given and draws them plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;

/**
 * Base of the chart views: keeps the data, description, legend, marker and extra offsets, and draws
 * the entries in onDraw. There is no animation, touch or zoom.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    protected Description description = new Description();
    protected final Legend legend = new Legend();
    protected MarkerView marker;
    /** Extra space around the drawing, in dp: left, top, right, bottom. */
    protected final float[] extraOffsets = new float[4];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    /** Drops the data; nothing is drawn until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Never null: after setDescription(null) a fresh, empty description is handed out. */
    public Description getDescription() {
        if (description == null) {
            description = new Description();
        }
        return description;
    }

    /** null removes the description. */
    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        RectF area = new RectF(
                getPaddingLeft() + extraOffsets[0] * density,
                getPaddingTop() + extraOffsets[1] * density,
                getWidth() - getPaddingRight() - extraOffsets[2] * density,
                getHeight() - getPaddingBottom() - extraOffsets[3] * density);
        if (data != null && area.width() > 0 && area.height() > 0) {
            drawData(canvas, area);
        }
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(description.getTextSize() * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - paint.descent(), paint);
        }
    }

    /** Draws the entries of data (not null) inside area. */
    protected abstract void drawData(Canvas canvas, RectF area);
}

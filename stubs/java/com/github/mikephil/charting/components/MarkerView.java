// Stand-in for MPAndroidChart's MarkerView: a layout drawn over the chart at a highlighted value, kept inside the chart.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout {
    private MPPointF mOffset = new MPPointF();
    private final MPPointF mDrawingOffset = new MPPointF();
    private WeakReference<Chart<?>> mWeakChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layoutToContent();
    }

    private void layoutToContent() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setOffset(float offsetX, float offsetY) {
        mOffset = new MPPointF(offsetX, offsetY);
    }

    public MPPointF getOffset() {
        return mOffset;
    }

    public void setChartView(Chart<?> chart) {
        mWeakChart = new WeakReference<>(chart);
    }

    public Chart<?> getChartView() {
        return mWeakChart == null ? null : mWeakChart.get();
    }

    /** Called with the highlighted entry before each draw: the layout is measured again around its new content. */
    public void refreshContent(Entry e, Highlight highlight) {
        layoutToContent();
    }

    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        mDrawingOffset.x = offset.x;
        mDrawingOffset.y = offset.y;
        Chart<?> chart = getChartView();
        // Without a chart view the offset is used as set here; the library still stops the marker
        // from starting left of or above its point then, and only the right and bottom checks need
        // the chart.
        if (chart != null) {
            mDrawingOffset.x = Math.max(-posX, Math.min(mDrawingOffset.x, chart.getWidth() - posX - getWidth()));
            mDrawingOffset.y = Math.max(-posY, Math.min(mDrawingOffset.y, chart.getHeight() - posY - getHeight()));
        }
        int saved = canvas.save();
        canvas.translate(posX + mDrawingOffset.x, posY + mDrawingOffset.y);
        draw(canvas);
        canvas.restoreToCount(saved);
    }
}

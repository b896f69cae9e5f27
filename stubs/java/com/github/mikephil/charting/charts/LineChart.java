// Stand-in for MPAndroidChart's LineChart: lines over an X axis and a left and right Y axis with labels and grid lines; a tap highlights the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineChart extends Chart<LineData> implements LineDataProvider {
    // Set in init(), so without initializers (those run after the Chart constructor).
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mHighlighter = this::highlightNearest;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The stand-in neither drags, pinches nor double-taps to zoom: the whole range always shows. */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** The axes take the data's range where no end was set; the labels get room outside the content area. */
    @Override
    protected void calculateOffsets() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = xMax = yMin = yMax = 0f;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
        // No room is kept for the legend, while the library adds the legend's size to these
        // offsets when the legend is enabled.
        float minOffset = Utils.convertDpToPixel(15f);
        float left = minOffset + labelWidth(mAxisLeft);
        float right = minOffset + labelWidth(mAxisRight);
        float top = minOffset + Utils.convertDpToPixel(mExtraTopOffset);
        float bottom = minOffset + Utils.convertDpToPixel(mExtraBottomOffset);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            float height = Utils.calcTextHeight(mLabelPaint, "Q") + mXAxis.getYOffset();
            // Every position other than BOTTOM is laid out as TOP; the library also has both-sided
            // and inside positions, which it lays out differently.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(getPaddingLeft() + left, getPaddingTop() + top,
                getPaddingRight() + right, getPaddingBottom() + bottom);
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART) {
            return 0f;
        }
        mLabelPaint.setTextSize(axis.getTextSize());
        float width = 0f;
        for (float value : axis.computeLabelValues()) {
            width = Math.max(width, mLabelPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + axis.getXOffset();
    }

    public float toPixelX(float x) {
        RectF content = mViewPortHandler.getContentRect();
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return content.left + (range == 0f ? 0f : (x - mXAxis.getAxisMinimum()) / range * content.width());
    }

    /** Lines are drawn on the left axis's scale. */
    public float toPixelY(float y) {
        return toPixelY(y, mAxisLeft);
    }

    private float toPixelY(float y, YAxis axis) {
        RectF content = mViewPortHandler.getContentRect();
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (range == 0f ? 0f : (y - axis.getAxisMinimum()) / range * content.height());
    }

    @Override
    protected void drawAxes(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mAxisPaint);
        }
        mAxisPaint.setStyle(Paint.Style.STROKE);
        drawYAxis(canvas, mAxisLeft, content, true);
        drawYAxis(canvas, mAxisRight, content, false);
        if (mXAxis.isEnabled()) {
            boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            mLabelPaint.setColor(mXAxis.getTextColor());
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = bottom ? content.bottom + mXAxis.getYOffset() + Utils.calcTextHeight(mLabelPaint, "Q")
                    : content.top - mXAxis.getYOffset();
            for (float value : mXAxis.computeLabelValues()) {
                float x = toPixelX(value);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    setLine(mXAxis.getGridColor(), mXAxis.getGridLineWidth());
                    canvas.drawLine(x, content.top, x, content.bottom, mAxisPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    canvas.drawText(mXAxis.getFormattedLabel(value), x, baseline, mLabelPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                setLine(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth());
                float y = bottom ? content.bottom : content.top;
                canvas.drawLine(content.left, y, content.right, y, mAxisPaint);
            }
        }
        if (mDrawBorders) {
            setLine(Color.BLACK, Utils.convertDpToPixel(1f));
            canvas.drawRect(content, mAxisPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, RectF content, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float edge = left ? content.left : content.right;
        float labelX = left == inside ? edge + axis.getXOffset() : edge - axis.getXOffset();
        float baselineShift = Utils.calcTextHeight(mLabelPaint, "A") / 2.5f + axis.getYOffset();
        for (float value : axis.computeLabelValues()) {
            float y = toPixelY(value, axis);
            if (axis.isDrawGridLinesEnabled()) {
                setLine(axis.getGridColor(), axis.getGridLineWidth());
                canvas.drawLine(content.left, y, content.right, y, mAxisPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(value), labelX, y + baselineShift, mLabelPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            setLine(axis.getAxisLineColor(), axis.getAxisLineWidth());
            canvas.drawLine(edge, content.top, edge, content.bottom, mAxisPaint);
        }
    }

    private void setLine(int color, float width) {
        mAxisPaint.setColor(color);
        mAxisPaint.setStrokeWidth(width);
    }

    /** The visible point nearest to the touch along x; among equals, the one nearest along y. */
    private Highlight highlightNearest(float touchX, float touchY) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = toPixelX(e.getX());
                // Points are placed on the left axis's scale whatever axis a data set belongs to;
                // in the library a data set bound to the right axis is measured against that axis.
                float y = toPixelY(e.getY());
                float dx = Math.abs(x - touchX), dy = Math.abs(y - touchY);
                // There is no distance limit, so any touch highlights some point; the library
                // ignores touches farther than its maximum highlight distance, 500 dp by default.
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(x, y);
                }
            }
        }
        return best;
    }
}

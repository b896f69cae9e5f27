// Stand-in for MPAndroidChart's LineChartRenderer: draws each visible line, its fill and circles, the highlight lines and the values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends DataRenderer {
    private final LineChart mChart;

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** How many points of a set the X phase of an animation has reached. */
    private int visibleCount(ILineDataSet set) {
        return (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
    }

    private float pixelY(float y) {
        return mChart.toPixelY(y * mAnimator.getPhaseY());
    }

    @Override
    public void drawData(Canvas c) {
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            int count = visibleCount(set);
            if (!set.isVisible() || count < 1) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    line.moveTo(mChart.toPixelX(e.getX()), pixelY(e.getY()));
                } else {
                    line.lineTo(mChart.toPixelX(e.getX()), pixelY(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled() && count > 1) {
                float fillY = set.getFillFormatter() == null ? Math.max(0f, mChart.getAxisLeft().getAxisMinimum())
                        : set.getFillFormatter().getFillLinePosition(set, mChart);
                Path fill = new Path(line);
                fill.lineTo(mChart.toPixelX(set.getEntryForIndex(count - 1).getX()), mChart.toPixelY(fillY));
                fill.lineTo(mChart.toPixelX(set.getEntryForIndex(0).getX()), mChart.toPixelY(fillY));
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getFillColor());
                // A fixed alpha, whereas MPAndroidChart uses the set's fill alpha, which is 85 by
                // default.
                mRenderPaint.setAlpha(85);
                c.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor(0));
            mRenderPaint.setStrokeWidth(set.getLineWidth());
            c.drawPath(line, mRenderPaint);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight highlight) {
        ILineDataSet set = mChart.getLineData().getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null || !set.isVisible()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(set.getHighlightLineWidth());
        if (set.isVerticalHighlightIndicatorEnabled()) {
            c.drawLine(highlight.getDrawX(), content.top, highlight.getDrawX(), content.bottom, mHighlightPaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            c.drawLine(content.left, highlight.getDrawY(), content.right, highlight.getDrawY(), mHighlightPaint);
        }
    }

    /** The circles on the points. */
    @Override
    public void drawExtras(Canvas c) {
        // A fixed 4 dp radius, whereas MPAndroidChart takes each set's circle radius and can also
        // draw a hole in each circle.
        float radius = Utils.convertDpToPixel(4f);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled()) {
                continue;
            }
            mRenderPaint.setColor(set.getCircleColor());
            for (int i = 0; i < visibleCount(set); i++) {
                Entry e = set.getEntryForIndex(i);
                c.drawCircle(mChart.toPixelX(e.getX()), pixelY(e.getY()), radius, mRenderPaint);
            }
        }
    }

    /** Each value just above its point. */
    @Override
    public void drawValues(Canvas c) {
        List<ILineDataSet> sets = mChart.getLineData().getDataSets();
        // A fixed 5 dp lift, whereas MPAndroidChart lifts values by 1.75 times the set's circle
        // radius, halved when circles are off.
        float lift = Utils.convertDpToPixel(5f);
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueTextStyle(set);
            for (int j = 0; j < visibleCount(set); j++) {
                Entry e = set.getEntryForIndex(j);
                drawValue(c, set.getValueFormatter(), e.getY(), e, i, mChart.toPixelX(e.getX()),
                        pixelY(e.getY()) - lift, set.getValueTextColor(j));
            }
        }
    }
}

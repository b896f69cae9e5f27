// Stand-in for MPAndroidChart's PieChartRenderer: draws a pie's slices with their gaps, the hole, a tapped slice and the values.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected final Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        mEntryLabelsPaint.setColor(Color.WHITE);
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mEntryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
    }

    /** The slice gap, or none while at most one slice has a value. */
    protected float getSliceSpace(IPieDataSet dataSet) {
        int slices = 0;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            if (Math.abs(dataSet.getEntryForIndex(i).getY()) > 0f) {
                slices++;
            }
        }
        return slices <= 1 ? 0f : dataSet.getSliceSpace();
    }

    @Override
    public void drawData(Canvas c) {
        drawSlices(c, -1, 0f);
    }

    /** Draws every slice, or with only >= 0 the slice of that flattened index, pushed out by shift pixels. */
    private void drawSlices(Canvas c, int only, float shift) {
        PieData data = mChart.getData();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius() + shift;
        RectF box = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float phaseY = mAnimator.getPhaseY();
        int index = 0;
        for (IPieDataSet dataSet : data.getDataSets()) {
            float spaceAngle = radius > 0f ? getSliceSpace(dataSet) / (Utils.FDEG2RAD * radius) : 0f;
            for (int j = 0; j < dataSet.getEntryCount() && index < drawAngles.length; j++, index++) {
                if (only >= 0 && index != only) {
                    continue;
                }
                float start = index == 0 ? 0f : absoluteAngles[index - 1];
                float sweep = (drawAngles[index] - spaceAngle) * phaseY;
                if (sweep <= 0f) {
                    continue;
                }
                mRenderPaint.setColor(dataSet.getColor(j));
                float startAngle = mChart.getRotationAngle() + (start + spaceAngle / 2f) * phaseY;
                c.drawArc(box, startAngle, Math.min(sweep, 360f), true, mRenderPaint);
            }
        }
        MPPointF.recycleInstance(center);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight highlight) {
        int index = (int) highlight.getX();
        List<IPieDataSet> sets = mChart.getData().getDataSets();
        for (int i = 0; i < highlight.getDataSetIndex() && i < sets.size(); i++) {
            index += sets.get(i).getEntryCount();
        }
        // Pushes the slice out by a fixed 12 dp, whereas MPAndroidChart uses the data set's
        // selection shift.
        drawSlices(c, index, Utils.convertDpToPixel(12f));
    }

    /** The hole in the middle and the half-transparent ring around it. */
    @Override
    public void drawExtras(Canvas c) {
        // Draws no centre text, which MPAndroidChart's drawExtras also draws after the hole.
        if (!mChart.isDrawHoleEnabled()) {
            return;
        }
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float holeRadius = radius * mChart.getHoleRadius() / 100f;
        float transparentRadius = radius * mChart.getTransparentCircleRadius() / 100f;
        if (transparentRadius > holeRadius) {
            c.drawCircle(center.x, center.y, transparentRadius, mTransparentCirclePaint);
        }
        mHolePaint.setColor(mChart.getHoleColor());
        c.drawCircle(center.x, center.y, holeRadius, mHolePaint);
        MPPointF.recycleInstance(center);
    }

    /** Each value in the middle of its slice (of the ring when there is a hole). */
    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float hole = mChart.isDrawHoleEnabled() ? mChart.getHoleRadius() / 100f : 0f;
        float labelRadius = hole > 0f ? radius * (1f + hole) / 2f : radius * 0.64f;
        float[] drawAngles = mChart.getDrawAngles();
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float sum = data.getYValueSum();
        int index = 0;
        List<IPieDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IPieDataSet dataSet = sets.get(i);
            applyValueTextStyle(dataSet);
            // Every value goes inside its slice, and no entry labels are drawn. The set's X and Y
            // value positions and value-line settings are not read, though MPAndroidChart uses
            // them to place values outside with lines.
            for (int j = 0; j < dataSet.getEntryCount() && index < drawAngles.length; j++, index++) {
                if (!dataSet.isDrawValuesEnabled()) {
                    continue;
                }
                PieEntry entry = dataSet.getEntryForIndex(j);
                float middle = (index == 0 ? 0f : absoluteAngles[index - 1]) + drawAngles[index] / 2f;
                float angle = (mChart.getRotationAngle() + middle * mAnimator.getPhaseY()) * Utils.FDEG2RAD;
                float value = mChart.isUsePercentValuesEnabled() && sum > 0f ? entry.getY() / sum * 100f : entry.getY();
                drawValue(c, dataSet.getValueFormatter(), value, entry, i, center.x + labelRadius * (float) Math.cos(angle),
                        center.y + labelRadius * (float) Math.sin(angle), dataSet.getValueTextColor(j));
            }
        }
        MPPointF.recycleInstance(center);
    }

    protected void drawEntryLabel(Canvas c, String label, float x, float y) {
        c.drawText(label, x, y, mEntryLabelsPaint);
    }
}

// Stand-in for MPAndroidChart's PieHighlighter: finds the slice under a touch point by its angle from the centre.
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieHighlighter implements IHighlighter {
    private final PieChart mChart;

    public PieHighlighter(PieChart chart) {
        mChart = chart;
    }

    @Override
    public Highlight getHighlight(float x, float y) {
        MPPointF center = mChart.getCenterCircleBox();
        float dx = x - center.x;
        float dy = y - center.y;
        float radius = mChart.getRadius();
        if (mChart.getData() == null || Math.hypot(dx, dy) > radius) {
            MPPointF.recycleInstance(center);
            return null;
        }
        // The library also divides this angle by the chart's animation phase, so while slices grow
        // it can pick a different slice than this stub does.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mChart.getRotationAngle();
        angle = (angle % 360f + 360f) % 360f;
        float[] absoluteAngles = mChart.getAbsoluteAngles();
        float[] drawAngles = mChart.getDrawAngles();
        int index = 0;
        List<IPieDataSet> sets = mChart.getData().getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IPieDataSet set = sets.get(i);
            for (int j = 0; j < set.getEntryCount() && index < absoluteAngles.length; j++, index++) {
                if (angle < absoluteAngles[index]) {
                    Highlight highlight = new Highlight(j, set.getEntryForIndex(j).getY(), i);
                    float middle = (mChart.getRotationAngle() + absoluteAngles[index] - drawAngles[index] / 2f) * Utils.FDEG2RAD;
                    highlight.setDraw(center.x + radius * (float) Math.cos(middle), center.y + radius * (float) Math.sin(middle));
                    MPPointF.recycleInstance(center);
                    return highlight;
                }
            }
        }
        MPPointF.recycleInstance(center);
        return null;
    }
}

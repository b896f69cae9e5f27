/*
 * Swaps in PieChartLabelRenderer for drawing, clears the x axis and installs a PieHighlighter, all
 * inside the overridden init; the three constructors pass straight through to PieChart.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.PieHighlighter;

public class MyPieChart extends PieChart {
    public MyPieChart(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartLabelRenderer(this, mAnimator, mViewPortHandler);
        this.mXAxis = null;
        this.mHighlighter = new PieHighlighter(this);
    }

    public MyPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public MyPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

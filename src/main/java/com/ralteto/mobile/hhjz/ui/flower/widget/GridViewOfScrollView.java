/*
 * A grid view whose height measurement is replaced so the grid sizes to its content rather than to
 * the space the parent offers.
 */
package com.ralteto.mobile.hhjz.ui.flower.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewOfScrollView extends GridView{

    public GridViewOfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewOfScrollView(Context context) {
        super(context);
    }

    public GridViewOfScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Measure at full content height so every row shows inside a scrolling parent
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,View.MeasureSpec.AT_MOST);
        // Shifting by two keeps the size inside the 30 bits a MeasureSpec leaves after its two
        // mode bits, and AT_MOST lets the grid report the height its rows need.
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}

/*
 * A RecyclerView that reports every touch event as handled without running RecyclerView's own
 * dispatch, so it neither scrolls by touch nor passes touches to its item views.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class FillRecyclerViewScroll extends RecyclerView {
    public FillRecyclerViewScroll(Context context) {
        this(context, null);
    }

    public FillRecyclerViewScroll(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public FillRecyclerViewScroll(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int offsetY;
    private int offsetX;


    //消费所有触摸事件，不再向下分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}

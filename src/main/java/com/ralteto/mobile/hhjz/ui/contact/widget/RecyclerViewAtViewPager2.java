/*
 * Lets a RecyclerView nested in a paging parent keep a drag while it can still scroll in the
 * drag's main direction, and hands the gesture to the parent otherwise.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 根据滑动方向及自身能否继续滚动，决定是否允许父容器拦截触摸事件
 */
public class RecyclerViewAtViewPager2 extends RecyclerView {

    private int lastX;
    private int lastY;

    public RecyclerViewAtViewPager2(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down point stays the reference for the whole gesture, since moves never
                // update it.
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                // The parent is blocked at first, so it cannot take the gesture before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int currentX = (int) event.getX();
                int currentY = (int) event.getY();
                // Equal distances count as vertical. For example, with the finger down at x 100
                // and moved to x 60, the direction of 40 asks whether the list can still scroll
                // toward content on the right; if it cannot, the parent is allowed to intercept.
                if (Math.abs(currentX - lastX) > Math.abs(currentY - lastY)) {
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(lastX - currentX));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(lastY - currentY));
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}

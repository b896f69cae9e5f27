/*
 * A SwipeRefreshLayout that will not take over a drag whose sideways distance is larger than its
 * vertical distance, so a horizontally scrolling child keeps that drag. The touch-down point is
 * saved on ACTION_DOWN and compared on each ACTION_MOVE.
 */
package com.ralteto.mobile.hhjz.ui.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 加入ViewPager后，刷新控件和Viewpager手势冲突
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    public VpSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public VpSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touch-down point, cut to int, kept for every later move of the same gesture.
     */
    private int downX;
    private int downY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int moveX, moveY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                // Example: down at (100,200), move to (140,220) gives disX 40 and disY 20, so the
                // drag is not intercepted; a move to (110,240) gives 10 against 40 and reaches
                // super. Equal distances also reach super.
                int disX = moveX - downX;
                int disY = moveY - downY;
                // 如果水平方向位移大于垂直方向的位移，那么就是横向的，应该由子View自己来处理，返回false
                if (Math.abs(disX) > Math.abs(disY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

/*
 * A RecyclerView that handles touches only while its top edge is above screen y topLimit, which is
 * 50 px by default.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

class TopLimitRecyclerView extends RecyclerView {
    public TopLimitRecyclerView(@NonNull Context context) {
        super(context);
    }

    public TopLimitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopLimitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int topLimit = 50;

    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    //列表在屏幕上的y坐标小于topLimit时才拦截并处理触摸
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The base class is never consulted here. Above the limit every event is intercepted,
        // including the down event; for example, with the top at screen y 30 and a limit of 50,
        // item views get no touches.
        int[] location = {0, 0};
        this.getLocationOnScreen(location);
        int yCurrent = location[1];
        return yCurrent < topLimit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int[] location = {0, 0};
        this.getLocationOnScreen(location);
        int yCurrent = location[1];
        // At or below the limit, the touch is refused so it falls back to the parent.
        if (yCurrent >= topLimit) {
            return false;
        }
        return super.onTouchEvent(e);
    }


}

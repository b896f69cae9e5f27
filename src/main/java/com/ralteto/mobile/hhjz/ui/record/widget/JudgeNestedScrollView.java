/*
 * A NestedScrollView that decides during a drag whether to take the gesture from its children.
 * Mostly horizontal drags are left to the children, and mostly vertical ones are intercepted only
 * while needScroll is true.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class JudgeNestedScrollView extends NestedScrollView {
    public JudgeNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public JudgeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float lastX;
    private float lastY;
    private float sumDx;
    private float sumDy;
    private boolean needScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture restarts the running totals; the down event itself still goes to
                // the base class below.
                sumDy = 0;
                sumDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // The totals add absolute steps, so back-and-forth motion counts too. Example:
                // steps of (5, 2) then (3, 4) give sumDx 8 and sumDy 6, so the move is left to the
                // child.
                sumDx = sumDx + Math.abs(moveX - lastX);
                sumDy = sumDy + Math.abs(moveY - lastY);
                lastX = moveX;
                lastY = moveY;
                //横向累计距离大于纵向时不拦截
                if (sumDx > sumDy) {
                    return false;
                }
                return needScroll;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}

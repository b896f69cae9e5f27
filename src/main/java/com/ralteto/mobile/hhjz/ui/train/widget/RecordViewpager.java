/*
 * ViewPager that takes horizontal swipes only while no audio recording has started. It sets its
 * height to that of its tallest child instead of the height it is given.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.train.widget.AudioRecorder;

public class RecordViewpager extends ViewPager {

    private int lastX;
    private int lastY;

    public RecordViewpager(@NonNull Context context) {
        super(context);
    }

    public RecordViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts false, so down, up, cancel and any non-move action are never intercepted.
        boolean isIntercept = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getX();
                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While AudioRecorder reports STATUS_START, moves are not intercepted, and lastX
                // and lastY stay at the last point seen before recording.
                if (AudioRecorder.getInstance().getStatus() != AudioRecorder.RecordStatus.STATUS_START){
                    int deltaX = (int) (ev.getX() - lastX);
                    int deltaY = (int) (ev.getY() - lastY);
                    // Needs a step wider than it is tall and over 50 px: dx 60 with dy 20
                    // intercepts, while dx 40 with dy 5 does not. Because lastX and lastY move on
                    // every event, the 50 px applies to each step, not to the total drag.
                    if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 50) {
                        isIntercept = true;
                    }
                    lastX = (int) ev.getX();
                    lastY = (int) ev.getY();
                }
                LogUtils.logDebug("RecordViewpager","isIntercept:" + isIntercept);
                break;
        }
        return isIntercept;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is measured with an unspecified height so it reports its full content
            // height. The largest becomes this pager's height, and the height is 0 when there are
            // no children.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            if (childHeight > height) {
                height = childHeight;
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }
}

/*
 * Image view that keeps its parent from intercepting touches while a drag step is mostly
 * horizontal, and lets the parent intercept again once a step is mostly vertical. The decision is
 * made again on each move, from the step since the previous event.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class RecordImageView extends AppCompatImageView {

    private float lastX;
    private float lastY;

    public RecordImageView(Context context) {
        super(context);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                //通知父控件不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Compares one step only: dx 8 and dy 3 blocks the parent, while dx 2 and dy 5
                // releases it. A tie counts as vertical.
                boolean isIntercept = Math.abs(x-lastX) > Math.abs(y-lastY);
                LogUtils.logDebug("RecordImageView", "isIntercept:"+isIntercept);
                //横向滑动时禁止父控件拦截事件
                getParent().requestDisallowInterceptTouchEvent(isIntercept);
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}

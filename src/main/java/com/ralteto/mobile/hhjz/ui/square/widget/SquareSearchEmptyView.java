package com.ralteto.mobile.hhjz.ui.square.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The square search's empty page (hot searches and history); a finger moving over it tells the
 * screen, which hides the keyboard then.
 */
public class SquareSearchEmptyView extends LinearLayout {

    public interface OnMoveListener {
        void onMove();
    }

    private OnMoveListener onMoveListener;

    public SquareSearchEmptyView(Context context) {
        super(context);
    }

    public SquareSearchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && onMoveListener != null) {
            onMoveListener.onMove();
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * NestedScrollView that decides on each move of a gesture whether to take the touch from its
 * children, by comparing the horizontal and vertical travel added up since the down event. It
 * takes vertical-dominant drags only while the flag set through setIntercept is true. It also
 * passes scroll position changes to an optional listener.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class CustomerNestedScrollView extends NestedScrollView {

    private float lastX;
    private float lastY;
    private float totalDeltaX;
    private float totalDeltaY;
    /**
     * Defaults to true; when false, every move returns false, so even vertical drags stay with the
     * children.
     */
    private boolean intercept = true;

    private OnCustomerScrollChangedListener scrollListener;

    public CustomerNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public CustomerNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomerNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /**
     * 是否拦截对子视图的点击事件
     * @return true(拦截)，false（不拦截）
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("CustomerScrollView","Scrollview  onInterceptTouchEvent" + ev.getAction());
        boolean ret = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down resets the running totals so each gesture is measured from its own start,
                // and it still passes the event to the superclass.
                totalDeltaX = 0;
                totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                ret = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                // Totals add absolute step sizes, so back-and-forth motion still counts; for
                // example, x steps of +6 and then -6 give totalDeltaX 12, not 0.
                totalDeltaX += Math.abs(x - lastX);
                totalDeltaY += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // Under 10 px on both axes the gesture is left to the children. With totals of x 4
                // and y 30 neither test holds, so the else branch returns the intercept flag.
                if (totalDeltaX > totalDeltaY || (totalDeltaX < 10 && totalDeltaY < 10)) {
                    ret = false;  // 当Move时，如果判定X方向上比Y方向滑动的多 则表明滑动意图为内部滑动，此时=》不拦截事件 并返回false
                    Log.e("CustomerScrollView","scrollview isIntercept = false");
                } else {
                    ret = intercept;   // 当Move时，如果判定X方向上比Y方向滑动的少 则表明滑动意图为外部滑动，此时=》拦截事件 并返回true
                    Log.e("CustomerScrollView","scrollview isIntercept="+ intercept);
                }
                break;
            default:
                // Up, cancel and any other action fall back to the superclass decision.
                ret = super.onInterceptTouchEvent(ev);
                break;
        }
        return ret;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener receives the raw new and old offsets after the superclass has handled
            // the change.
            scrollListener.onCustomerScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomerScrollChangedListener(OnCustomerScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    public interface OnCustomerScrollChangedListener {
        void onCustomerScrollChanged(int l, int t, int oldl, int oldt);
    }
}

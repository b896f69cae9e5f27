/*
 * ScrollView that reports its vertical scroll position to one optional listener after each scroll
 * change, dropping the horizontal offsets.
 */
package com.ralteto.mobile.hhjz.ui.train.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TrainScrollview extends ScrollView {


    private OnScrollListener scrollListener;

    public TrainScrollview(Context context) {
        super(context);
    }

    public TrainScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Overridden with no change, so the range is still the superclass value.
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // The listener gets the new and old vertical offsets; scrolling from 0 to 120 px gives
            // onScrolled(120, 0).
            scrollListener.onScrolled(t,oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY, int oldScrollY);
    }
}

/*
 * ViewPager whose swipe paging stays off until setScanScroll(true) is called. While it is off,
 * both touch methods return false, so the pager neither intercepts nor handles touches and they
 * stay with its pages or go to its parent. setCurrentItem still changes the page from code.
 */
package com.ralteto.mobile.hhjz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager implements NestedScrollingChild {

    /**
     * Starts false, so swiping is off until enabled.
     */
    private boolean scanScrollEnabled = false;
    private NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onTouchEvent(ev);
    }

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}

/*
 * A ViewPager whose height follows the page being shown. onMeasure picks the non-decor child whose
 * left edge is nearest the scroll position, measures it with unbounded height, and then measures
 * the pager at exactly that height plus 80 px. Layout is requested again when onPageScrolled
 * reports a new leading position and when the scroll state returns to idle, so the height is
 * recomputed during a swipe and again once it settles.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页面内容变化的ViewPager
 */
public class AutoHeightViewPager extends ViewPager {
    //记录上一个页面位置，页面变化时重新布局
    int lastPosition = -1;

    public AutoHeightViewPager(Context context) {
        super(context);
        addPageListener();
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPageListener();
    }

    private void addPageListener() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("AutoHeightViewPager", "onPageScrollStateChanged:" + lastPosition + "," + state);
                //state == 0 即 SCROLL_STATE_IDLE，滑动停止后重新布局
                if (state == 0) {
                    // Relayout after the swipe has settled, so the height is taken from the page
                    // the pager ended on.
                    requestLayout();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("AutoHeightViewPager", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("AutoHeightViewPager", "onMeasure");
        View child = findCurrentPage();
        int h = 0;
        if (child != null) {
            //重新测量child的高度
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h = child.getMeasuredHeight();

        }
        // A fixed 80 px is added to the page height; when no page is found the pager is exactly 80
        // px tall.
        h = h + 80;
        //以计算出的高度按EXACTLY模式测量
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * 查找当前显示的页面：左边界最接近当前滚动位置的非装饰子View
     */
    private View findCurrentPage() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Pages sit side by side, so the current page's left edge equals the scroll offset plus
        // left padding. Example with no padding and 1080 px pages: at scrollX 600, page 1 (left
        // 1080, distance 480) beats page 0 (left 0, distance 600).
        int target = getScrollX() + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (((ViewPager.LayoutParams) c.getLayoutParams()).isDecor) {
                continue;
            }
            int d = Math.abs(c.getLeft() - target);
            if (d < bestDistance) {
                best = c;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * 页面位置变化时记录新位置并重新布局
     */
    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // position is the page at the left of the viewport, and it changes only when a swipe
        // crosses a page boundary. lastPosition starts at -1, so the first call always relayouts.
        if (lastPosition != position) {
            Log.d("AutoHeightViewPager", "onPageScrolled:" + position + ",lastPosition:" + lastPosition);
            lastPosition = position;
            requestLayout();
        }
    }

}

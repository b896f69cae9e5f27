package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list whose rows slide left to show their menu: the row's last view, laid out past the row's right edge (e.g. a
 * delete button). One row is open at a time; touching another row closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private boolean needSlide = true;
    /** The row being slid, or left open. */
    private View openItem;
    private View touchedItem;
    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNeedSlide(boolean needSlide) {
        this.needSlide = needSlide;
        closeMenu();
    }

    /** Closes the open row's menu at once, before a click acts on the list. */
    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }

    /** A row was tapped: the open menu slides closed. */
    public void smoothCloseMenu() {
        if (openItem != null) {
            ObjectAnimator.ofInt(openItem, "scrollX", 0).start();
            openItem = null;
        }
    }

    /** How far the row's menu reaches past its right edge; 0 for a row without one. */
    private static int menuWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        return Math.max(0, group.getChildAt(group.getChildCount() - 1).getRight() - group.getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!needSlide) {
            return super.onInterceptTouchEvent(e);
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = e.getX();
            downY = e.getY();
            sliding = false;
            touchedItem = findChildViewUnder(e.getX(), e.getY());
            if (openItem != null && openItem != touchedItem) {
                smoothCloseMenu();
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && touchedItem != null && menuWidth(touchedItem) > 0) {
            float dx = e.getX() - downX;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                sliding = true;
                openItem = touchedItem;
                lastX = e.getX();
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding || openItem == null) {
            return super.onTouchEvent(e);
        }
        int menu = menuWidth(openItem);
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            int x = (int) (openItem.getScrollX() + lastX - e.getX());
            openItem.scrollTo(Math.max(0, Math.min(menu, x)), 0);
            lastX = e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            sliding = false;
            // past half its width the menu opens, else it closes
            if (openItem.getScrollX() > menu / 2) {
                ObjectAnimator.ofInt(openItem, "scrollX", menu).start();
            } else {
                smoothCloseMenu();
            }
        }
        return true;
    }
}

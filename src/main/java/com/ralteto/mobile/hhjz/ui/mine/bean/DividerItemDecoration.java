/*
 * Draws a divider drawable between RecyclerView children, using the drawable that the theme
 * supplies for the listDivider attribute. The constructor reads that drawable and checks the
 * orientation. getItemOffsets reserves room after each item equal to the divider's intrinsic size,
 * and onDraw paints into that room by choosing drawVertical or drawHorizontal from the stored
 * orientation. The single Drawable instance gets new bounds and is drawn once for each attached
 * child.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A one-entry attribute array, so the themed divider comes back at index 0 of the TypedArray.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private List<? extends SuspensionEntity> mDatas;
    protected Drawable mDivider;

    private int mOrientation;

    public DividerItemDecoration(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ATTRS);
        this.mDivider = obtainStyledAttributes.getDrawable(0);
        // The drawable is already held in mDivider, so the TypedArray can be released here.
        obtainStyledAttributes.recycle();
        setOrientation(i);
    }

    /**
     * Draws vertical bars for a horizontally laid-out list: each bar starts at the child's right
     * edge plus its right margin and spans the padded height. Example: right 100, rightMargin 4
     * and intrinsic width 2 give x bounds 104 to 106.
     */
    public void drawHorizontal(Canvas canvas, RecyclerView recyclerView) {
        int paddingTop = recyclerView.getPaddingTop();
        int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int right = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).rightMargin + childAt.getRight();
            int intrinsicWidth = this.mDivider.getIntrinsicWidth() + right;
            this.mDivider.setBounds(right, paddingTop, intrinsicWidth, height);
            this.mDivider.draw(canvas);
        }
    }

    /**
     * Draws horizontal lines across the padded width under each child. Example: bottom 200,
     * bottomMargin 0 and intrinsic height 1 give y bounds 200 to 201.
     */
    public void drawVertical(Canvas canvas, RecyclerView recyclerView) {
        int paddingLeft = recyclerView.getPaddingLeft() + 0;
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            int bottom = ((RecyclerView.LayoutParams) childAt.getLayoutParams()).bottomMargin + childAt.getBottom();
            int intrinsicHeight = this.mDivider.getIntrinsicHeight() + bottom;
            this.mDivider.setBounds(paddingLeft, bottom, width, intrinsicHeight);
            this.mDivider.draw(canvas);
        }
    }

    /**
     * Insets only the bottom (orientation 1) or the right (orientation 0) of every item, so no gap
     * appears before the first item.
     */
    @Override
    public void getItemOffsets(Rect rect, int i, RecyclerView recyclerView) {
        if (this.mOrientation == 1) {
            rect.set(0, 0, 0, this.mDivider.getIntrinsicHeight());
        } else {
            rect.set(0, 0, this.mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView) {
        if (this.mOrientation == 1) {
            drawVertical(canvas, recyclerView);
        } else {
            drawHorizontal(canvas, recyclerView);
        }
    }

    /**
     * Only HORIZONTAL_LIST (0) and VERTICAL_LIST (1) are accepted and anything else throws, so the
     * else branches elsewhere only ever see 0.
     */
    public void setOrientation(int i) {
        if (i == 0 || i == 1) {
            this.mOrientation = i;
            return;
        }
        throw new IllegalArgumentException("invalid orientation");
    }
}

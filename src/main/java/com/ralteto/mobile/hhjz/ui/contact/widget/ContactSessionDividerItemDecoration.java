/*
 * Draws a horizontal divider under the rows of a vertical RecyclerView, using the theme's list
 * divider unless another drawable is set. getItemOffsets reserves the divider's intrinsic height
 * beneath every item. onDraw paints into that space between the visible children, inset by the
 * parent's padding plus the left and right paddings given at construction.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class ContactSessionDividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = ContactSessionDividerItemDecoration.class.getSimpleName();
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable divider;

    private final Rect mBounds = new Rect();

    /**
     * False by default, so the divider below adapter position 0 is hidden while that row is the
     * first visible child.
     */
    private boolean drawFirstDivider;

    private int leftPadding;
    private int rightPadding;

    public ContactSessionDividerItemDecoration(Context context, int left, int right) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        if (divider == null) {
            LogUtils.logWarn(TAG, "@android:attr/listDivider was not set in the theme used for this "
                    + "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        leftPadding = left;
        rightPadding = right;
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        c.save();
        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves the last visible child without a drawn divider, though
        // its offset is still reserved.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!drawFirstDivider && i == 0 && position == 0) continue;
            // For example, a parent padding of 16 and a leftPadding of 72 put the divider's left
            // edge at 88 px.
            final int left = parent.getPaddingLeft() + leftPadding;
            final int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;

            parent.getDecoratedBoundsWithMargins(child, mBounds);
            // The divider's bottom sits on the row's decorated bottom edge. Adding the translation
            // keeps the divider attached to rows that are being animated.
            final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    public void setDrawFirstDivider(boolean drawFirstDivider) {
        this.drawFirstDivider = drawFirstDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without a drawable no space is reserved, which matches onDraw, since it then draws
        // nothing.
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        drawVertical(c, parent);
    }

    /**
     * Sets the {@link Drawable} for this ItemDecoration, replacing the one taken from the theme.
     *
     * @param drawable The Drawable to use
     */
    public void setDrawable(@NonNull Drawable drawable) {
        divider = drawable;
    }
}

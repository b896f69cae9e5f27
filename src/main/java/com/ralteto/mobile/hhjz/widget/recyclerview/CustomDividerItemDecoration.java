/*
 * Reserves space after chosen items in the list's orientation and paints the divider drawable into
 * that space. getItemOffsets and onDraw ask hasDivider with the same position and item count, so
 * space and drawing stay in step, and a subclass overriding hasDivider changes both.
 */
package com.ralteto.mobile.hhjz.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider between items and none after the last one. Subclasses choose where a divider goes
 * through hasDivider.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    /**
     * Null until setDrawable; until then offsets are zero-sized and nothing is drawn.
     */
    private Drawable drawable;

    public CustomDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /** whether the item at position, of count items, has a divider after it */
    protected boolean hasDivider(int position, int count) {
        // Example: with 5 items, positions 0 to 3 have a divider and 4 does not; an empty list has
        // none.
        return position < count - 1;
    }

    private int size() {
        if (drawable == null) {
            return 0;
        }
        // Only VERTICAL measures by height; any other orientation value counts as horizontal and
        // uses the drawable's width.
        return orientation == LinearLayoutManager.VERTICAL ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child without an adapter position, such as one being removed, gets no space.
        if (position == RecyclerView.NO_POSITION || !hasDivider(position, state.getItemCount())) {
            outRect.setEmpty();
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasDivider(position, state.getItemCount())) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts past the child's margin and adds its translation, so it moves
                // with the item during animations. It spans the list between its left and right
                // padding; the horizontal branch mirrors this with the right edge and top/bottom
                // padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                drawable.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                drawable.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            drawable.draw(c);
        }
    }
}

/*
 * Gives each list item a leading and trailing inset along the list's direction, choosing
 * left/right or top/bottom from the layout manager's orientation on every call.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets for a LinearLayoutManager list: spacing between items along the list, and edgeSpacing
 * before the first and after the last item when includeEdge. Draws nothing.
 */
public class LinearSpacingStrategy extends BaseDividerDecoration {
    private final boolean includeEdge;

    public LinearSpacingStrategy(int spacing, int edgeSpacing, int spanCount, boolean includeEdge) {
        super(spacing, edgeSpacing, 0);
        this.includeEdge = includeEdge;
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Every item but the first gets dividerWidth before it, so that value is the gap between
        // items. With includeEdge, the first and last items also get dividerHeight on their outer
        // side. Example, 3 items, dividerWidth 8, dividerHeight 16: leading insets 16, 8, 8 and a
        // trailing 16 on the last; a single item gets both.
        int before = position == 0 ? (includeEdge ? dividerHeight : 0) : dividerWidth;
        int after = position == count - 1 && includeEdge ? dividerHeight : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Only a LinearLayoutManager (or subclass) set to HORIZONTAL uses left/right; any other
        // manager, or none, is treated as vertical.
        boolean horizontal = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}

/*
 * Computes per-item offsets for a grid so every column keeps the same width. The horizontal
 * spacing dividerWidth is split between each item's left and right insets according to its span
 * index, and whether the item is in the first row decides the vertical insets.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Offsets for a GridLayoutManager: columns of equal width with spacing between them and at both
 * sides, edgeSpacing above the first row and below every row. spanCount 0 takes the layout
 * manager's. Draws nothing.
 */
public class GridSpacingStrategy extends BaseDividerDecoration {
    private final int spanCount;
    private final boolean includeEdge;

    public GridSpacingStrategy(int spacing, int edgeSpacing, int spanCount) {
        this(spacing, edgeSpacing, spanCount, true);
    }

    GridSpacingStrategy(int spacing, int edgeSpacing, int spanCount, boolean includeEdge) {
        super(spacing, edgeSpacing, 0);
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // The row comes from the span-size lookup rather than position / columns, so items
        // spanning several columns are grouped correctly; a NO_POSITION child (-1) is clamped to
        // 0.
        int columns = spanCount > 0 ? spanCount : manager.getSpanCount();
        int column = lp.getSpanIndex();
        int position = parent.getChildAdapterPosition(view);
        int row = manager.getSpanSizeLookup().getSpanGroupIndex(Math.max(position, 0), columns);
        // Example with 3 columns and dividerWidth 30: columns 0, 1, 2 get left/right 30/10, 20/20,
        // 10/30. Each item loses 40 px, the outer edges are 30 and every inner gap is 10+20 = 30.
        // Multiplying before dividing keeps the integer rounding to a single step.
        if (includeEdge) {
            outRect.left = dividerWidth - column * dividerWidth / columns;
            outRect.right = (column + lp.getSpanSize()) * dividerWidth / columns;
            outRect.top = row == 0 ? dividerHeight : 0;
            outRect.bottom = dividerHeight;
        } else {
            // The same 3 columns without edges get left/right 0/20, 10/10, 20/0: each item loses
            // 20 px, the outer edges are 0 and the inner gaps stay 30.
            outRect.left = column * dividerWidth / columns;
            outRect.right = dividerWidth - (column + lp.getSpanSize()) * dividerWidth / columns;
            outRect.top = row == 0 ? 0 : dividerHeight;
            outRect.bottom = 0;
        }
    }

    @Override
    void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}

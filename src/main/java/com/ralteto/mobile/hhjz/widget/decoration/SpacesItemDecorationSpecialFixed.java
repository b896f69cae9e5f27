/*
 * Forwards item offsets and drawing to an edge-padded divider strategy that is built on the first
 * offset or draw call and kept afterwards. Only layout managers that are LinearLayoutManager
 * instances are accepted, and GridLayoutManager passes because it extends LinearLayoutManager. A
 * StaggeredGridLayoutManager, or a list with no layout manager, makes the first call throw
 * IllegalArgumentException.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecorationSpecialFixed extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing;
    private int spanCount;

    private BaseDividerDecoration strategy;

    public SpacesItemDecorationSpecialFixed(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    public SpacesItemDecorationSpecialFixed(int spacing, int edgeSpacing, int spanCount) {
        this(spacing, edgeSpacing);
        this.spanCount = spanCount;
    }

    private BaseDividerDecoration createStrategy(RecyclerView.LayoutManager layoutManager) {

        if (layoutManager instanceof LinearLayoutManager) {
            return new EdgePaddedDividerDecoration(spacing, edgeSpacing, spanCount);
        }
        throw new IllegalArgumentException("only support LinearLayoutManager right now.");
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // If creation throws, the strategy stays null, so every later call tries again and throws
        // again.
        if (strategy == null) {
            strategy = createStrategy(parent.getLayoutManager());
        }
        strategy.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (strategy == null) {
            strategy = createStrategy(parent.getLayoutManager());
        }
        strategy.onDraw(c, parent, state);
        super.onDraw(c, parent, state);
    }
}

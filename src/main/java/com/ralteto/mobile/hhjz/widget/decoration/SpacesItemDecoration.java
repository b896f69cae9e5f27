/*
 * Forwards offset and drawing calls to a spacing strategy chosen from the RecyclerView's layout
 * manager. The strategy is built on the first getItemOffsets or onDraw call and then kept, so a
 * later layout manager change on the same list still uses the first choice. Grid layouts get a
 * grid strategy, staggered grids a staggered one, and anything else a linear one, which is the
 * only strategy that receives includeEdge.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing;
    private int spanCount;
    /**
     * Defaults to true; only the constructors that take a boolean change it, and only the linear
     * strategy reads it.
     */
    private boolean includeEdge = true;

    private BaseDividerDecoration strategy;

    public SpacesItemDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    public SpacesItemDecoration(int spacing, int edgeSpacing, int spanCount) {
        this(spacing, edgeSpacing);
        this.spanCount = spanCount;
    }

    /**
     * spanCount stays 0 with this constructor.
     */
    public SpacesItemDecoration(int spacing, int edgeSpacing, boolean includeEdge) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    public SpacesItemDecoration(int spacing, int edgeSpacing, int spanCount, boolean includeEdge) {
        this(spacing, edgeSpacing);
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    private BaseDividerDecoration createStrategy(RecyclerView.LayoutManager layoutManager) {

        BaseDividerDecoration strategy;
        if (layoutManager instanceof GridLayoutManager) {
            strategy = new GridSpacingStrategy(spacing, edgeSpacing, spanCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            strategy = new StaggeredGridDecoration(spacing, edgeSpacing, spanCount);
        } else {
            strategy = new LinearSpacingStrategy(spacing, edgeSpacing, spanCount, includeEdge);
        }
        return strategy;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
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
        // The strategy draws first, then the base decoration's onDraw runs.
        super.onDraw(c, parent, state);
    }
}

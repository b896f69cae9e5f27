/*
 * Picks a spacing strategy from the RecyclerView's layout manager on the first offset or draw call
 * and forwards both calls to it from then on. Grid layouts get the special grid strategy,
 * staggered grids the staggered one, and all others the linear divider strategy; each is built
 * with the same spacing, edge spacing and span count. The first choice is kept even if the layout
 * manager changes.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacesItemDecorationSpecial extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing;
    /**
     * The two-argument constructor leaves this at 0, and it is passed as is to whichever strategy
     * is built.
     */
    private int spanCount;

    private BaseDividerDecoration strategy;

    public SpacesItemDecorationSpecial(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    public SpacesItemDecorationSpecial(int spacing, int edgeSpacing, int spanCount) {
        this(spacing, edgeSpacing);
        this.spanCount = spanCount;
    }

    private BaseDividerDecoration createStrategy(RecyclerView.LayoutManager layoutManager) {

        BaseDividerDecoration strategy;
        if (layoutManager instanceof GridLayoutManager) {
            strategy = new GridSpacingStrategySpecial(spacing,edgeSpacing,spanCount);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            strategy = new StaggeredGridDecoration(spacing, edgeSpacing, spanCount);
        } else {
            strategy = new LinearDividerDecoration(spacing, edgeSpacing, spanCount);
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
        // The base decoration's onDraw runs only after the strategy has drawn.
        super.onDraw(c, parent, state);
    }
}

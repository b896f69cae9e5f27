/*
 * Gives RecyclerView items spacing so that columns come out equal in grid and staggered-grid
 * layouts. Each getItemOffsets call skips the first headerCount and last footerCount adapter
 * positions and reads the item's column, row and span count from the layout manager. It then
 * splits the spacing between left and right by column and adds top and bottom space by row. With
 * includeEdge the outer edges also get spacing; without it only the gaps between items do. The
 * span count field and the first full-span position are kept between calls.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    /**
     * Defaults to 1, so the last adapter position gets no offsets unless the count is changed.
     */
    private int footerCount = 1;
    /**
     * header count
     */
    private int headerCount;

    /**
     * Position of the first full-span staggered item within the first spanCount positions, or -1
     * until one is seen; once set, it is never reset.
     */
    private int firstFullSpanIndex = -1;

    public GridSpaceItemDecoration(int spacing) {
        this(spacing, true);
    }

    /**
     * set footer count
     */
    public GridSpaceItemDecoration setFooterCount(int footerCount) {
        this.footerCount = footerCount;
        return this;
    }

    /**
     * set header and footer count
     */
    public GridSpaceItemDecoration setHeaderFooterCount(int headerCount, int footerCount) {
        this.headerCount = headerCount;
        this.footerCount = footerCount;
        return this;
    }

    public GridSpaceItemDecoration setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    public GridSpaceItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * @param spanCount   列数
     * @param spacing     列间隔
     * @param includeEdge 是否包含边
     * @deprecated
     */
    @Deprecated
    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // For grid and staggered layouts, getItemOffsets replaces the span count given here with
        // the layout manager's own.
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * @param spanCount 列数
     * @param spacing   列间隔
     * @deprecated
     */
    @Deprecated
    public GridSpaceItemDecoration(int spanCount, int spacing) {
        this(spanCount, spacing, true);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int pos = parent.getChildAdapterPosition(view);
        int column;
        int row;
        //Judging Header and footer was not added
        if (pos < headerCount || pos > itemCount - 1 - footerCount) {
            return;
        }
        boolean isSpanedItem = false;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) (layoutManager);
            GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            int spanCount = gridLayoutManager.getSpanCount();
            int spanSize = lookup.getSpanSize(pos);
            // An item spanning several columns counts columns in units of its span size: a span
            // count of 4 and a span size of 2 give 2 columns, and a span index of 2 gives column
            // 1.
            this.spanCount = spanCount / spanSize;
            column = lookup.getSpanIndex(pos, spanCount) / spanSize;
            // The row is the span group index minus headerCount.
            row = lookup.getSpanGroupIndex(pos, spanCount) - headerCount;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            isSpanedItem = lp.isFullSpan();
            column = lp.getSpanIndex();
            this.spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            // Staggered and other layouts report row -1, so the top spacing is decided from the
            // position instead.
            row = -1;
        } else {
            column = 0;
            isSpanedItem = false;
            row = -1;
        }
        // From here on, pos counts from the first item after the headers.
        pos -= headerCount;
        if (includeEdge) {
            //是否需要左右边距
            if (isSpanedItem) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                //为GridLayoutManager添加正确的offsets
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
            }

            if (row > -1) {
                //为GridLayoutManager添加正确的offsets
                if (row < 1) {
                    if (pos < this.spanCount)
                        outRect.top = this.spacing;
                }
            } else {
                if (firstFullSpanIndex == -1 && pos < spanCount && isSpanedItem) {
                    firstFullSpanIndex = pos;
                }
                //为StaggeredGridLayoutManager添加正确的offsets
                boolean geTop = !((firstFullSpanIndex != -1 && pos >= firstFullSpanIndex) || pos >= spanCount);
                if (geTop) {
                    outRect.top = spacing;
                }
            }
            outRect.bottom = spacing; // item bottom
        } else {
            if (isSpanedItem) {
                outRect.left = 0;
                outRect.right = 0;
            } else {
                // Without the edge, spacing 30 and 3 columns give column 0 0/20, column 1 10/10
                // and column 2 20/0, so inner gaps are 30 and there are no outer margins.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
            }
            if (row > -1) {
                // Rows after the first get top spacing; there is no bottom offset, so nothing is
                // added under the last row.
                if (row >= 1)
                    outRect.top = spacing; // item top
            } else {
                if (firstFullSpanIndex == -1 && pos < spanCount && isSpanedItem) {
                    firstFullSpanIndex = pos;
                }
                // An item gets no top offset only when it lies in the first spanCount positions
                // and is either at position 0 or a normal item with no full-span item recorded
                // yet.
                boolean geTop = !(pos < spanCount && (!isSpanedItem || pos == 0) && (firstFullSpanIndex == -1 || pos == 0));

                if (geTop)
                    outRect.top = spacing; // item top
            }
        }
    }

}

/*
 * Spaces grid items by adapter position, with spacing setting the horizontal offsets and
 * edgeSpacing the vertical ones. The column is position modulo spanCount, and the left and right
 * offsets split spacing by column. With includeEdge, the top row gets edgeSpacing above and every
 * item gets it below; without it, only rows after the first get edgeSpacing on top, and the outer
 * side edges get nothing.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class QNGridEntrust extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private int edgeSpacing;
    private boolean includeEdge;

    public QNGridEntrust(int spanCount, int spacing, int edgeSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount;
            // top edge
            if (position < spanCount) {
                // With includeEdge, rows are separated by one edgeSpacing from each item's bottom
                // offset, and the same amount sits above the first row.
                outRect.top = edgeSpacing;
            }
            outRect.bottom = edgeSpacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = edgeSpacing;
            }
        }
    }
}

/*
 * Adds spacing around RecyclerView grid items. The column is the adapter position modulo
 * columnCount, so columnCount must be non-zero.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CosMediaGridInset extends RecyclerView.ItemDecoration {
    private int columnCount;
    private int spacing;
    private int rowSpacing;
    private boolean includeEdge;

    public CosMediaGridInset(int columnCount, int spacing, int rowSpacing, boolean includeEdge) {
        this.columnCount = columnCount;
        this.spacing = spacing;
        this.rowSpacing = rowSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int lineNum = position % columnCount;
        // With edges, each cell takes spacing*(n+1)/n horizontally. With 3 columns and spacing 30,
        // the lefts are 30, 20, 10 and the rights are 10, 20, 30, so every outer and inner gap is
        // 30.
        if (includeEdge) {
            outRect.left = spacing - lineNum * spacing / columnCount;
            outRect.right = (lineNum + 1) * spacing / columnCount;
            if (position < columnCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = lineNum * spacing / columnCount;
            outRect.right = spacing - (lineNum + 1) * spacing / columnCount;
            if (position >= columnCount) {
                outRect.top = rowSpacing; //item top
            }
        }
    }
}

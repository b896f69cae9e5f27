package com.ralteto.mobile.hhjz.widget.decoration;

/**
 * GridSpacingStrategy with no outer gaps: the first row and the outer columns sit flush with the
 * list's edges, spacing and edgeSpacing only separate items.
 */
public class GridSpacingStrategySpecial extends GridSpacingStrategy {

    public GridSpacingStrategySpecial(int spacing, int edgeSpacing, int spanCount) {
        super(spacing, edgeSpacing, spanCount, false);
    }
}

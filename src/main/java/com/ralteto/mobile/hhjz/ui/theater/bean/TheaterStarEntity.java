/*
 * Holds a nullable UStar together with two flags that mark the entry as selected or as a footer.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.table.UStar;

public class TheaterStarEntity {
    @Nullable
    public UStar ustar;
    public boolean isSelected;
    public boolean isFooter;

}

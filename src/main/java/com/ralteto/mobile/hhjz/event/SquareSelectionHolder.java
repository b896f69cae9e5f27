/*
 * Holds a SquareItemWrapper.SquareItem and a selected flag behind accessors. setItem can replace
 * the item, while selected has no setter and is fixed at construction.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

public class SquareSelectionHolder {

    private SquareItemWrapper.SquareItem item;

    /**
     * Defaults to false unless the two-argument constructor sets it.
     */
    private boolean selected;

    public SquareSelectionHolder() {
    }

    public SquareItemWrapper.SquareItem getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setItem(SquareItemWrapper.SquareItem item) {
        this.item = item;
    }

    public SquareSelectionHolder(SquareItemWrapper.SquareItem item) {
        this.item = item;
    }

    public SquareSelectionHolder(SquareItemWrapper.SquareItem item, boolean selected) {
        this.item = item;
        this.selected = selected;
    }
}

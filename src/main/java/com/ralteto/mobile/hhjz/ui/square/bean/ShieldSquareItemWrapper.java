/*
 * Pairs a square item with its isShieldTA flag so both travel as one value.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class ShieldSquareItemWrapper {
    public SquareItemWrapper.SquareItem squareItem;
    public boolean isShieldTA;

    public ShieldSquareItemWrapper(SquareItemWrapper.SquareItem item, boolean isShieldTA) {
        this.squareItem = item;
        this.isShieldTA = isShieldTA;
    }
}

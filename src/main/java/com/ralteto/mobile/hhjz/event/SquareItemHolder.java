/*
 * Holds one SquareItemWrapper.SquareItem in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

public class SquareItemHolder {

    public SquareItemWrapper.SquareItem item;

    public SquareItemHolder(SquareItemWrapper.SquareItem item) {
        this.item = item;
    }

}

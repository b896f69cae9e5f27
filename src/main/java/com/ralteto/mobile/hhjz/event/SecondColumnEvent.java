/*
 * Holds an ISecondColumn, so any implementation of that interface can be carried here.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.record.bean.ISecondColumn;

public class SecondColumnEvent {

    public ISecondColumn column;

    public SecondColumnEvent(ISecondColumn column) {
        this.column = column;
    }

}

/*
 * Wraps one int count, which the no-argument constructor leaves at 0.
 */
package com.ralteto.mobile.hhjz.event;

public class IntHolder {

    public int count;

    public IntHolder() {
    }

    public IntHolder(int count) {
        this.count = count;
    }

}

/*
 * Wraps a single boolean flag in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class BooleanHolder {

    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }

}

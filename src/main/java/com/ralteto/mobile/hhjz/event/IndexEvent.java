/*
 * Carries a single int index, assigned by the constructor to a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class IndexEvent {

    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }

}

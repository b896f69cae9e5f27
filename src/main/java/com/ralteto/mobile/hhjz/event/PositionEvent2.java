/*
 * Carries a single int position in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class PositionEvent2 {

    public int position;

    public PositionEvent2(int position) {
        this.position = position;
    }

}

/*
 * Carries a single int count in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class CountEvent2 {

    public int count;

    public CountEvent2(int count) {
        this.count = count;
    }

}

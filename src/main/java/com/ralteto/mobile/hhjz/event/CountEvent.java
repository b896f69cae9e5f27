/*
 * Carries an int count and an int index.
 */
package com.ralteto.mobile.hhjz.event;

public class CountEvent {

    public int index = 0;

    public int count;

    /**
     * The index keeps its initial value of 0 here.
     */
    public CountEvent(int count) {
        this.count = count;
    }

    public CountEvent(int index, int count) {
        this.index = index;
        this.count = count;
    }

}

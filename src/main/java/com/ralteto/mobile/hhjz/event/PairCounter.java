/*
 * Holds two public int counters.
 */
package com.ralteto.mobile.hhjz.event;

public class PairCounter {

    public int first = 0;

    public int second = 0;

    /**
     * first keeps its initial value of 0, and only second is set.
     */
    public PairCounter(int second) {
        this.second = second;
    }

    public PairCounter(int first, int second) {
        this.first = first;
        this.second = second;
    }

}

/*
 * A time span held as two long values, startTime and endTime, with a toString that prints both.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class RecordCycle {

    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "RecordCycle{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}

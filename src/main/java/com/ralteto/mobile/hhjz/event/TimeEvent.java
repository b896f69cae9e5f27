/*
 * Carries one long time value in a public field set at construction.
 */
package com.ralteto.mobile.hhjz.event;

public class TimeEvent {

    public long time;

    public TimeEvent(long time) {
        this.time = time;
    }

}

/*
 * Empty type with an explicit no-argument constructor and no state.
 */
package com.ralteto.mobile.hhjz.event;

public class CloseEvent {

    public CloseEvent() {
    }

}

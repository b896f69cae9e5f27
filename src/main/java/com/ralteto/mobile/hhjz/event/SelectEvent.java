/*
 * Empty class; an instance holds no state beyond its type.
 */
package com.ralteto.mobile.hhjz.event;

public class SelectEvent {

    public SelectEvent() {
    }

}

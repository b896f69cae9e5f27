/*
 * Holds no data; receivers can tell it apart only by type.
 */
package com.ralteto.mobile.hhjz.event;

public class SaveEvent {

    public SaveEvent() {
    }

}

/*
 * Holds two strings, first and second, assigned in the constructor's argument order.
 */
package com.ralteto.mobile.hhjz.event;

public class NamePairEvent {

    public String first;

    public String second;

    public NamePairEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

}

/*
 * Carries one name string in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

public class NameEvent {

    public String name;

    public NameEvent(String name) {
        this.name = name;
    }

}

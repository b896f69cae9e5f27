/*
 * Holds one String name that the constructor stores in a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class NameEvent2 {

    public String name;

    public NameEvent2(String name) {
        this.name = name;
    }

}

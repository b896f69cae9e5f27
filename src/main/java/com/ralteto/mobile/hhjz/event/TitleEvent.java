/*
 * Holds one String title, stored by the constructor in a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class TitleEvent {

    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }

}

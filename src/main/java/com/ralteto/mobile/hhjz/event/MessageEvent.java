/*
 * Carries one String message in a public field assigned at construction.
 */
package com.ralteto.mobile.hhjz.event;

public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }

}

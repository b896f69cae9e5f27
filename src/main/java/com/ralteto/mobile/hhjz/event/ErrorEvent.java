/*
 * Holds no error details, only its type; the constructor sets nothing.
 */
package com.ralteto.mobile.hhjz.event;

public class ErrorEvent {

    public ErrorEvent() {
    }

}

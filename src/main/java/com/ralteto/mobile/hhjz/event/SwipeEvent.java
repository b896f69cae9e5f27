/*
 * Stateless type; the constructor body is empty and stores nothing.
 */
package com.ralteto.mobile.hhjz.event;

public class SwipeEvent {

    public SwipeEvent() {
    }

}

/*
 * Stateless class; an instance carries only its type and nothing else.
 */
package com.ralteto.mobile.hhjz.event;

public class HideEvent {

    public HideEvent() {
    }

}

/*
 * Stateless type whose single no-argument constructor sets nothing.
 */
package com.ralteto.mobile.hhjz.event;

public class CancelEvent2 {

    public CancelEvent2() {
    }

}

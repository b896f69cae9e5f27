/*
 * Holds no data, so only its class type can tell a receiver anything.
 */
package com.ralteto.mobile.hhjz.event;

public class BackEvent2 {

    public BackEvent2() {
    }

}

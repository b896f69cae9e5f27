/*
 * Stateless class; no fields exist for its constructor to set.
 */
package com.ralteto.mobile.hhjz.event;

public class ScrollEvent2 {

    public ScrollEvent2() {
    }

}

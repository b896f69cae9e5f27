/*
 * Stateless class; its no-argument constructor does no work at all.
 */
package com.ralteto.mobile.hhjz.event;

public class DismissEvent2 {

    public DismissEvent2() {
    }

}

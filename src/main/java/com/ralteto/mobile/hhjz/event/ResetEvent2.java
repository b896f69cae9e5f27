/*
 * Stateless class whose no-argument constructor sets nothing at all.
 */
package com.ralteto.mobile.hhjz.event;

public class ResetEvent2 {

    public ResetEvent2() {
    }

}

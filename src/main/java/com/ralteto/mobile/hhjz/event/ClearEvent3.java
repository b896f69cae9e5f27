/*
 * Carries no fields, so an instance conveys nothing beyond its type.
 */
package com.ralteto.mobile.hhjz.event;

public class ClearEvent3 {

    public ClearEvent3() {
    }

}

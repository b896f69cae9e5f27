/*
 * Empty type with no fields; the constructor does no work.
 */
package com.ralteto.mobile.hhjz.event;

public class RetryEvent {
    public RetryEvent() {
    }
}

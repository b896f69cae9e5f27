/*
 * Empty type: no fields, and a constructor with an empty body.
 */
package com.ralteto.mobile.hhjz.event;

public class ExitEvent2 {

    public ExitEvent2() {
    }

}

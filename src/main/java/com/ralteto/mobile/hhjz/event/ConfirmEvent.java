/*
 * Has no fields; creating one stores nothing, so its type is all it carries.
 */
package com.ralteto.mobile.hhjz.event;

public class ConfirmEvent {

    public ConfirmEvent() {
    }

}

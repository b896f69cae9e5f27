/*
 * Carries one boolean on/off value, stored by the constructor in a public field.
 */
package com.ralteto.mobile.hhjz.event;

public class EnabledEvent {

    public boolean enabled;

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

}

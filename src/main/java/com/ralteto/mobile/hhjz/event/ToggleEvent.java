/*
 * Describes a toggle by title and enabled state, plus checked, hint and limit fields defaulting to
 * false, empty string and 0.
 */
package com.ralteto.mobile.hhjz.event;

public class ToggleEvent {

    public String title;

    public boolean enabled;

    public boolean checked = false;

    public String hint = "";

    public int limit = 0;

    public ToggleEvent(String title, boolean enabled) {
        this.title = title;
        this.enabled = enabled;
    }

    /**
     * checked is a Boolean here and is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public ToggleEvent(String title, boolean enabled, Boolean checked, String hint, int limit) {
        this.title = title;
        this.enabled = enabled;
        this.checked = checked;
        this.hint = hint;
        this.limit = limit;
    }
}

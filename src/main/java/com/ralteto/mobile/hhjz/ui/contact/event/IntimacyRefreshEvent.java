/*
 * Carries the intimacy both before and after the change, so a receiver can compare them; for
 * example, 40 to 55 crosses a threshold of 50.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The intimacy with the current character changed.
 */
public class IntimacyRefreshEvent {
    private final int oldIntimacy;
    private final int intimacy;

    public IntimacyRefreshEvent(int oldIntimacy, int intimacy) {
        this.oldIntimacy = oldIntimacy;
        this.intimacy = intimacy;
    }

    public int getOldIntimacy() {
        return oldIntimacy;
    }

    public int getIntimacy() {
        return intimacy;
    }
}

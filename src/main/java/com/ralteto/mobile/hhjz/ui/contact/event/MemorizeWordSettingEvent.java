package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The memorize-word settings changed; changed tells whether the panel must refresh.
 */
public class MemorizeWordSettingEvent {
    private final boolean changed;

    public MemorizeWordSettingEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}

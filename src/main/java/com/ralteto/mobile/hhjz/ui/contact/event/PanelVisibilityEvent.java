package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The emoticon panel was shown or hidden.
 */
public class PanelVisibilityEvent {
    private final boolean visible;

    public PanelVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

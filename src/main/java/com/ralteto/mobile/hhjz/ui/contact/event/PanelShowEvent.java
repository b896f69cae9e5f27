package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Asks the chat panel to open; index is the tab it opens on.
 */
public class PanelShowEvent {
    private final int index;

    public PanelShowEvent() {
        this(0);
    }

    public PanelShowEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

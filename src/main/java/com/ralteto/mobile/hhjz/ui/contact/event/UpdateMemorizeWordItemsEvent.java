/*
 * Holds one final flag; shouldRefresh returns exactly the value given to the constructor.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * The memorize-word items changed.
 */
public class UpdateMemorizeWordItemsEvent {
    private final boolean refresh;

    public UpdateMemorizeWordItemsEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean shouldRefresh() {
        return refresh;
    }
}

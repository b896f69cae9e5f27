package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Asks the record list to refresh; from tells who asks.
 */
public class RecordRefreshEvent {
    private final int from;

    public RecordRefreshEvent(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}

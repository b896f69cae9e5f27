package com.ralteto.mobile.hhjz.event;

/** "more orders" was tapped: the home tab to select (-1 keeps the current one), then the guest page */
public class OrderMoreClickEvent {

    private final int page;

    public OrderMoreClickEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}

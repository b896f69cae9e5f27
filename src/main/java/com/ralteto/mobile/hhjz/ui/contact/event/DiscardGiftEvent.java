/*
 * Immutable event carrying the GiftBean that was discarded.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean;

/**
 * A received gift was discarded.
 */
public class DiscardGiftEvent {
    private final GiftBean gift;

    public DiscardGiftEvent(GiftBean gift) {
        this.gift = gift;
    }

    public GiftBean getGift() {
        return gift;
    }
}

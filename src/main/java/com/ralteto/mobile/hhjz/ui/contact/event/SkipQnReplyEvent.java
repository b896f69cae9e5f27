package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.role.bean.EnterType;

/**
 * Skips the question reply; from is where the user came from.
 */
public class SkipQnReplyEvent {
    private final EnterType from;

    public SkipQnReplyEvent(EnterType from) {
        this.from = from;
    }

    public EnterType getFrom() {
        return from;
    }
}

/*
 * Wraps one ReplyTextLink, fixed at construction; the getter hands receivers the same reference
 * the sender passed in.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.bean.ReplyTextLink;

/**
 * Opens the link of a text-link reply.
 */
public class OpenTextLinkEvent {
    private final ReplyTextLink textLink;

    public OpenTextLinkEvent(ReplyTextLink textLink) {
        this.textLink = textLink;
    }

    public ReplyTextLink getTextLink() {
        return textLink;
    }
}

package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Sends a text; replyTo is the picture url it answers with, if any.
 */
public class TextMessageEvent {
    private final String text;
    private final String replyTo;

    public TextMessageEvent(String text, String replyTo) {
        this.text = text;
        this.replyTo = replyTo;
    }

    public String getText() {
        return text;
    }

    public String getReplyTo() {
        return replyTo;
    }
}

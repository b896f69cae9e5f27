package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * A reply to a chat log was written; the chat screen sends it.
 */
public class MemorizeWordReplyEvent {
    private final ChatLog chatLog;
    private final String text;
    private final String replyTo;

    public MemorizeWordReplyEvent(ChatLog chatLog, String text, String replyTo) {
        this.chatLog = chatLog;
        this.text = text;
        this.replyTo = replyTo;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }

    public String getText() {
        return text;
    }

    public String getReplyTo() {
        return replyTo;
    }
}

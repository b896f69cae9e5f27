package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * Opens the link of a chat log.
 */
public class OpenLinkEvent {
    private final ChatLog chatLog;

    public OpenLinkEvent(ChatLog chatLog) {
        this.chatLog = chatLog;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }
}

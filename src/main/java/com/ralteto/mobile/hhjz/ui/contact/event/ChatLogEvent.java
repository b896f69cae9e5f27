package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * Asks the chat screen to show the reply dialog of a chat log.
 */
public class ChatLogEvent {
    private final ChatLog chatLog;
    private final String text;

    public ChatLogEvent(ChatLog chatLog) {
        this(chatLog, null);
    }

    public ChatLogEvent(ChatLog chatLog, String text) {
        this.chatLog = chatLog;
        this.text = text;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }

    public String getText() {
        return text;
    }
}

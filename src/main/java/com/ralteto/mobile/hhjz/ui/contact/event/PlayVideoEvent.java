package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * Plays the video of a chat log.
 */
public class PlayVideoEvent {
    private final ChatLog chatLog;

    public PlayVideoEvent(ChatLog chatLog) {
        this.chatLog = chatLog;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }
}

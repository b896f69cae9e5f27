package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * The vote of a chat log changed; lists showing it update.
 */
public class SyncVoteStatusEvent {
    private final ChatLog chatLog;

    public SyncVoteStatusEvent(ChatLog chatLog) {
        this.chatLog = chatLog;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }
}

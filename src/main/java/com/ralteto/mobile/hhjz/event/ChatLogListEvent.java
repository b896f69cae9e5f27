/*
 * Carries a list of ChatLog entries, and the constructor stores the caller's list reference
 * directly.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class ChatLogListEvent {

    public List<ChatLog> chatLogs;

    public ChatLogListEvent(List<ChatLog> chatLogs) {
        this.chatLogs = chatLogs;
    }

}

/*
 * Groups a title with a list of ChatLog entries, and the constructor stores the list reference as
 * given.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

/**
 * 聊天记录段落
 *
 */
public class ChatLogBatch2 {

    public String title;

    public List<ChatLog> chatLogs;

    public ChatLogBatch2(String title, List<ChatLog> chatLogs) {
        this.title = title;
        this.chatLogs = chatLogs;
    }

}

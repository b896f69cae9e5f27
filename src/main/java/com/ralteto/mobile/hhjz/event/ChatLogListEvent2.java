/*
 * Wraps a List of ChatLog by reference; the constructor stores the same list without copying it.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class ChatLogListEvent2 {

    public List<ChatLog> logs;

    public ChatLogListEvent2(List<ChatLog> logs) {
        this.logs = logs;
    }

}

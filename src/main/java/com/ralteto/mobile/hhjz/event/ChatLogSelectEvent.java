/*
 * Same shape as ChatLogEvent2; only the class type sets them apart.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

public class ChatLogSelectEvent {

    public ChatLog log;

    public ChatLogSelectEvent(ChatLog log) {
        this.log = log;
    }

}

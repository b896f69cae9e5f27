/*
 * Wraps one ChatLog in a public field assigned by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

public class ChatLogEvent2 {

    public ChatLog log;

    public ChatLogEvent2(ChatLog log) {
        this.log = log;
    }

}

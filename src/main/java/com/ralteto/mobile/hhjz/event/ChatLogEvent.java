/*
 * Carries one ChatLog together with an int index and an int count, all public fields set by the
 * constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

public class ChatLogEvent {

    /**
     * 信息索引号
     */
    public int index;

    public int count;

    public ChatLog chatLog;

    public ChatLogEvent(int index, int count, ChatLog chatLog) {
        this.index = index;
        this.count = count;
        this.chatLog = chatLog;
    }

}

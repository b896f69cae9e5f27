/*
 * Holds one ChatLog in a public field assigned by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * 聊天记录持有者
 *
 */
public class ChatLogHolder {

    public ChatLog chatLog;

    public ChatLogHolder(ChatLog chatLog) {
        this.chatLog = chatLog;
    }

}

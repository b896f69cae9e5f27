package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/** a gift on a chat log was signed for or given back; the lists that show the log redraw it */
public class UnSignGiftEvent {

    public ChatLog chatLog;

    public UnSignGiftEvent(ChatLog chatLog) {
        this.chatLog = chatLog;
    }
}

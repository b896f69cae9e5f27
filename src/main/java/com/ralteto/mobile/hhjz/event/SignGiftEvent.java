package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/** a gift on a chat log was sent; the lists that show the log redraw it */
public class SignGiftEvent {

    public ChatLog chatLog;

    public SignGiftEvent(ChatLog chatLog) {
        this.chatLog = chatLog;
    }
}

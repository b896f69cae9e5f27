/*
 * Carries a picture url and the chat log it belongs to; both are set once in the constructor and
 * only read afterwards.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

/**
 * Opens a chat log picture.
 */
public class OpenPhotoViewEvent {
    private final String imgUrl;
    private final ChatLog chatLog;

    public OpenPhotoViewEvent(String imgUrl, ChatLog chatLog) {
        this.imgUrl = imgUrl;
        this.chatLog = chatLog;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ChatLog getChatLog() {
        return chatLog;
    }
}

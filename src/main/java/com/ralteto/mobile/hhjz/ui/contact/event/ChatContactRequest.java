package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * Asks the contact tab to open the chat with a character.
 */
public class ChatContactRequest {
    private final String autokid;
    private final int type;

    public ChatContactRequest(String autokid, int type) {
        this.autokid = autokid;
        this.type = type;
    }

    public String getAutokid() {
        return autokid;
    }

    public int getType() {
        return type;
    }
}

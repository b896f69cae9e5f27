package com.ralteto.mobile.hhjz.ui.contact.event;

/**
 * An emoticon was clicked in the panel; its name goes into the input.
 */
public class EmoticonClickEvent {
    private final String emojiName;
    private final boolean delete;

    public EmoticonClickEvent(String emojiName, boolean delete) {
        this.emojiName = emojiName;
        this.delete = delete;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public boolean isDelete() {
        return delete;
    }
}

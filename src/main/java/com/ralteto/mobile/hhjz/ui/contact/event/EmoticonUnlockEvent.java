package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;

/**
 * An emoticon was unlocked (sticky until the list shows it).
 */
public class EmoticonUnlockEvent {
    private final Emoticons emoticons;

    public EmoticonUnlockEvent(Emoticons emoticons) {
        this.emoticons = emoticons;
    }

    public Emoticons getEmoticons() {
        return emoticons;
    }
}

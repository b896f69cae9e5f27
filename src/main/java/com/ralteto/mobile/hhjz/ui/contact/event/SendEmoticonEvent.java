/*
 * Carries every input for sending one emoticon message: the Emoticons item, its text, the picture
 * url, the energy record and a flag. All five are final and set only in the constructor.
 */
package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

/**
 * Sends an emoticon with a text; source is the picture url, extra whether it came from the panel.
 */
public class SendEmoticonEvent {
    private final Emoticons emoticon;
    private final String content;
    private final String source;
    private final PowerLeft powerLeft;
    private final boolean extra;

    public SendEmoticonEvent(Emoticons emoticon, String content, String source, PowerLeft powerLeft, boolean extra) {
        this.emoticon = emoticon;
        this.content = content;
        this.source = source;
        this.powerLeft = powerLeft;
        this.extra = extra;
    }

    public Emoticons getEmoticon() {
        return emoticon;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public PowerLeft getPowerLeft() {
        return powerLeft;
    }

    /**
     * Unlike the other boolean getters in these events, this one is named getExtra rather than
     * isExtra, so callers read the flag through that name.
     */
    public boolean getExtra() {
        return extra;
    }
}

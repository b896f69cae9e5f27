package com.ralteto.mobile.hhjz.ui.contact.bean;

import java.io.Serializable;

/**
 * A category, emoticon or skill that a star's new intimacy unlocked (SyncIntimacy.unlock_items); uid is the
 * unlocked item's id, and is_popup 1 asks the chat to announce it.
 */
public class UnlockIntimacyProject implements Serializable {
    private String type;
    private int uid;
    private int is_popup;

    public String getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public boolean needPopup() {
        return is_popup == 1;
    }

    /**
     * The type names are the ones IntimacyConfig uses.
     */
    public boolean isEmoticonsType() {
        return "emotion".equals(type);
    }

    public boolean isSkillType() {
        return "skill".equals(type);
    }

    public boolean isCategoryType() {
        return "category".equals(type);
    }
}

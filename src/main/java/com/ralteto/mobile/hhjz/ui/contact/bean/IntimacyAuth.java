package com.ralteto.mobile.hhjz.ui.contact.bean;

/**
 * One step of a star's intimacy ladder: what unlocks at which intimacy value, and whether the star is still short of it.
 */
public class IntimacyAuth {
    private final int intimacyValue;
    private final String intimacyDesc;
    private final String iconPath;
    private final boolean locked;

    public IntimacyAuth(int intimacyValue, String intimacyDesc, String iconPath, boolean locked) {
        this.intimacyValue = intimacyValue;
        this.intimacyDesc = intimacyDesc;
        this.iconPath = iconPath;
        this.locked = locked;
    }

    public int getIntimacyValue() {
        return intimacyValue;
    }

    public String getIntimacyDesc() {
        return intimacyDesc;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isLocked() {
        return locked;
    }
}

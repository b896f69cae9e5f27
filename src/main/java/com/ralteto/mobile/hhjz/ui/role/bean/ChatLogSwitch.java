package com.ralteto.mobile.hhjz.ui.role.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the star's chat log (corpus) is on.
 */
public class ChatLogSwitch {
    @SerializedName("is_open")
    public boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }
}

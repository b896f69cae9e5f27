package com.ralteto.mobile.hhjz.ui.cosplay.bean;

import com.google.gson.annotations.SerializedName;

/**
 * An OC or YC of the user as the character lists show it; each kind names its own id.
 */
public abstract class IOcYc {
    public String name = "";
    public String icon = "";
    @SerializedName("red_dot_count")
    public int redDotCount = 0;

    public abstract String getId();

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getRedDotCount() {
        return redDotCount;
    }
}

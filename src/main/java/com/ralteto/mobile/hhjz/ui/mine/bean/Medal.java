/*
 * Serializable medal record. The SerializedName alternates let one class read two JSON shapes:
 * desc or description, icon or image, and own or is_get. name and small_icon bind by their field
 * names.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Medal implements Serializable {
    @SerializedName(alternate = {"description"}, value = "desc")
    private String desc;
    @SerializedName(alternate = {"image"}, value = "icon")
    private String icon;
    private String name;
    @SerializedName(alternate = {"is_get"}, value = "own")
    private boolean own;
    private String small_icon;

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getName() {
        return this.name;
    }

    public String getSmall_icon() {
        return this.small_icon;
    }

    public boolean isOwn() {
        return this.own;
    }

    public void setDesc(String str) {
        this.desc = str;
    }

    public void setIcon(String str) {
        this.icon = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setOwn(boolean z) {
        this.own = z;
    }

    public void setSmall_icon(String str) {
        this.small_icon = str;
    }

    /**
     * The own flag is left out of this text.
     */
    public String toString() {
        return "Medal{desc='" + this.desc + "', icon='" + this.icon + "', name='" + this.name + "', small_icon='" + this.small_icon + "'}";
    }
}

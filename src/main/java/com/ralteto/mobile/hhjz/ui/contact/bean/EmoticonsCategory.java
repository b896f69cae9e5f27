package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category (pack) of a star's emoticons; it unlocks once the intimacy with the star reaches intimacyValue.
 */
public class EmoticonsCategory implements Serializable {
    private int id;
    private String name;
    @SerializedName("intimacy_value")
    public int intimacyValue;
    @SerializedName("image_url")
    public String filePath;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isLocked(int intimacy) {
        return intimacy < intimacyValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

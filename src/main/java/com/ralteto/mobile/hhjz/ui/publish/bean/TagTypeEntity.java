package com.ralteto.mobile.hhjz.ui.publish.bean;

import java.io.Serializable;

/** A category of tags (a tab of the tag pickers and of the hot tags screen). */
public class TagTypeEntity implements Serializable {
    private String name;
    private String typeId;
    private boolean selected;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getTypeId() {
        return typeId == null ? "" : typeId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

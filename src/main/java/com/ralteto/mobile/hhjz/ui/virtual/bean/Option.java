package com.ralteto.mobile.hhjz.ui.virtual.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One choice of a filter group: its key and text, and the options of other groups it leaves
 * (relation); selected and notDisplay are kept by the page.
 */
public class Option {
    public String kid = "";
    @SerializedName("k_text")
    public String kText = "";
    public boolean selected;
    public boolean notDisplay;
    public ArrayList<Relation> relation;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

package com.ralteto.mobile.hhjz.ui.virtual.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A filter group: its id, its label (年龄, 性别, ...), whether several options may be chosen,
 * and its options.
 */
public class FilterOptionsWrapper {
    @SerializedName("t_id")
    public int tId;
    public String type = "";
    public boolean multiple;
    public ArrayList<Option> options = new ArrayList<>();
}

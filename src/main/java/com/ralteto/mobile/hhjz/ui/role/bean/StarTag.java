package com.ralteto.mobile.hhjz.ui.role.bean;

/**
 * A single tags string, set at construction.
 */
public class StarTag {
    public String tags;

    public StarTag(String tags) {
        this.tags = tags;
    }
}

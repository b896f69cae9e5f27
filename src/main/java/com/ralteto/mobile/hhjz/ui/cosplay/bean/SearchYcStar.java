package com.ralteto.mobile.hhjz.ui.cosplay.bean;

/**
 * A star found by name for a new YC. status: 0 not yet played by the user, 1 already played,
 * 2 played by someone else under a name that is taken.
 */
public class SearchYcStar {
    public String star_id = "";
    public String name = "";
    public String star_name = "";
    public int status;

    public String getStarId() {
        return star_id;
    }

    public String getName() {
        return name;
    }

    public String getStarName() {
        return star_name;
    }

    public boolean isUnAdd() {
        return status == 0;
    }

    public boolean isAdded() {
        return status == 1;
    }

    public boolean isDefined() {
        return status == 2;
    }
}

/*
 * Gson data holder that maps the JSON keys kdjz_action and kdjz_target to an action string and its
 * target.
 */
package com.ralteto.mobile.hhjz.ui.flower.model;

import com.google.gson.annotations.SerializedName;

public class FlowerActionBean {

    @SerializedName("kdjz_action")
    String action;
    @SerializedName("kdjz_target")
    String target;

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}

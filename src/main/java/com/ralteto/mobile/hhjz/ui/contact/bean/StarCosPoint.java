package com.ralteto.mobile.hhjz.ui.contact.bean;

/**
 * Whether the chat shows the star's cos point.
 */
public class StarCosPoint {
    public boolean show_point;

    public boolean getShowPoint() {
        return show_point;
    }
}

/*
 * Holds one flag from an invitation response telling whether the user has joined; the getter and
 * setter pass it through unchanged.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

public class TheaterInviteWrapper {
    private boolean is_joined;

    public boolean isIs_joined() {
        return is_joined;
    }

    public void setIs_joined(boolean is_joined) {
        this.is_joined = is_joined;
    }

}

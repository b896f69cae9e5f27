package com.ralteto.mobile.hhjz.bean;

/**
 * A client task the server hands to the app, cached by its id.
 */
public class Task {
    public String mId;

    public String getmId() {
        return mId;
    }
}

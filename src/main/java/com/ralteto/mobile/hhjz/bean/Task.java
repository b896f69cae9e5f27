package com.ralteto.mobile.hhjz.bean;

import java.util.UUID;

/**
 * A client task the server hands to the app, cached by its id. A task made on the device gets a
 * new random id.
 */
public class Task {
    public String mId;
    public String mTitle;
    public String mDescription;

    public Task(String title, String description) {
        mId = UUID.randomUUID().toString();
        mTitle = title;
        mDescription = description;
    }

    public String getmId() {
        return mId;
    }
}

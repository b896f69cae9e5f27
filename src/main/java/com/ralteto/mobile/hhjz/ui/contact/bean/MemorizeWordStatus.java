package com.ralteto.mobile.hhjz.ui.contact.bean;

/**
 * Whether the star can start learning words with the user.
 */
public class MemorizeWordStatus {
    public int status;

    public int getStatus() {
        return status;
    }
}

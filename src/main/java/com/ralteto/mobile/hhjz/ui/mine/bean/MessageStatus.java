/*
 * Carries a single status code.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class MessageStatus {
    public int status;
}

/*
 * Holds a share channel, a message and a callback string.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

public class ShareTo {
    public String channel;
    public String msg;
    public String callback;
}

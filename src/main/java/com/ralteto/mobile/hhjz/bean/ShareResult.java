/*
 * Share result holding a single int code, which is 0 until set.
 */
package com.ralteto.mobile.hhjz.bean;

public class ShareResult {
    public int code;
}

/*
 * Holds a gift id and an int ctime value.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class OpenGift {

    public int id;//礼物id
    public int ctime;
}

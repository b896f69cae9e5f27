/*
 * Holds a single count, stored as a string in num.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class MyDiamond {
    public String num;
}

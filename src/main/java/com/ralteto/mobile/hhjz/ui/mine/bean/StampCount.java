/*
 * Single public int count, which stays 0 when it is never set.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class StampCount {
    // 章数量
    public int count;
}

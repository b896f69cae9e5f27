/*
 * Pair of long bounds: minimum and maximum creation time.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

public class LimitCreateTime {
    public long minCreateTime;
    public long maxCreateTime;
}

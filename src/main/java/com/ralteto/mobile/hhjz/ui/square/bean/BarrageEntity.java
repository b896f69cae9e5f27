package com.ralteto.mobile.hhjz.ui.square.bean;

/**
 * One barrage: its text and the time in the video it shows at.
 */
public class BarrageEntity {
    public String text;
    public long timePointInMills;
    /** "" shows white. */
    public String color = "";
}

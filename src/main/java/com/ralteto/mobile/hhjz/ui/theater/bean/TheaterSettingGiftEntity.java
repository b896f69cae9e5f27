package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * A gift a theater has received, with how many.
 */
public class TheaterSettingGiftEntity {
    public String gift_pic;
    public String gift_num;
}

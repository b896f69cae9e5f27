package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

/**
 * A gift a theater has received, with how many.
 */
public class TheaterSettingGiftEntity implements Serializable {
    public String gift_pic;
    public String gift_num;
}

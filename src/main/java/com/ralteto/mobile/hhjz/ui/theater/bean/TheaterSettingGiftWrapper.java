package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.io.Serializable;

import java.util.List;

/**
 * A theater's reward setting: whether rewards are open, its gifts and its popularity.
 */
public class TheaterSettingGiftWrapper implements Serializable {
    public int is_open_reward;
    public List<TheaterSettingGiftEntity> theater_gift_info;
    public int theater_popularity;
    public String handling_price_mark;
}

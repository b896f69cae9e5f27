package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.ui.mine.bean.HeadWearEntity;

/**
 * One user on a theater's power board: rank, avatar with its pendant, nick and power given.
 */
public class TheaterRankEntity {
    public int sort;
    public String headimage;
    public HeadWearEntity avatar_pendant;
    public String nick;
    public int gift_power;
    public int user_id;
    public String snuid;
}

package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

import java.io.Serializable;

/**
 * One guard (author) of a theater as the guider list returns it, with the zan counters the list
 * keeps while the user taps.
 */
public class TheaterGuardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String guider;
    public int user_id;
    public String snuid;
    public String nick;
    public String headimage;
    public String avatar_pendant;
    public SquareItemWrapper.CertificationInfo certification_info;
    /** 1 for the theater's master, anything else for a knight. */
    public int is_master;
    public int level;
    public int chapter_num;
    public int today_zan;
    public int total_zan;
    /** Zans the user may still give today. */
    public int allow_zan;
    private boolean is_follow;

    /** Local counters of a burst of taps, sent together once the taps stop. */
    public int countInTimes;
    public int continueClickCount;
    public boolean showTodayZan;
    public long lastTime;

    public boolean isMaster() {
        return is_master == 1;
    }

    public boolean is_follow() {
        return is_follow;
    }

    public void set_follow(boolean follow) {
        is_follow = follow;
    }

    public boolean isShowTodayZan() {
        return showTodayZan;
    }

    public void setShowTodayZan(boolean showTodayZan) {
        this.showTodayZan = showTodayZan;
    }
}

package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper;

/**
 * Whether joining a theater should suggest following its author.
 */
public class CheckIsNeedFollowTipWrapper {
    public boolean recommend_follow;
    public String snuid;
    /** The chapter author the follow popup shows. */
    public SquareItemWrapper.SquareCreateInfo author_info;

    public boolean getRecommend_follow() {
        return recommend_follow;
    }

    public String getSnuid() {
        return snuid;
    }
}

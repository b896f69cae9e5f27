package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * Whether joining a theater should suggest following its author.
 */
public class CheckIsNeedFollowTipWrapper {
    public boolean recommend_follow;
    public String snuid;
    public AuthorInfo author_info;

    public boolean getRecommend_follow() {
        return recommend_follow;
    }

    public String getSnuid() {
        return snuid;
    }

    public static class AuthorInfo {
        public String snuid;
    }
}

package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

/**
 * The avatars and number of a theater's guards, the guard group's page and the user's own rank.
 */
public class TheaterGuardsGroupTop3AndMyRankWrapper {
    public Guard guard;
    public String link;
    public BottomInfo bottom_info;

    public static class Guard {
        public List<String> avatar_list;
        public int num;
    }
}

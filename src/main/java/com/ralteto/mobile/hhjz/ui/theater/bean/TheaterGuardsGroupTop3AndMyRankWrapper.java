package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

/**
 * The avatars of a theater's top three guards.
 */
public class TheaterGuardsGroupTop3AndMyRankWrapper {
    public Guard guard;

    public static class Guard {
        public List<String> avatar_list;
    }
}

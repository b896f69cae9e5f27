package com.ralteto.mobile.hhjz.ui.role.bean;

import java.util.List;

/**
 * A page of recommended theaters of one category.
 */
public class RecommendTheaterWrapper {
    public List<TheaterSearch> theme;
}

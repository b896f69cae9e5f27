package com.ralteto.mobile.hhjz.ui.role.bean;

import java.util.List;

/**
 * A page of recommended stars of one category.
 */
public class RecommendStarWrapper {
    public List<StarSearch> theme;
}

/*
 * Two-level recommendation data: each Label1 theme holds people and theater lists plus Label2
 * sub-categories, and each of those holds its own people and theater lists.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendDataWrapper {

    public List<Label1> theme;

    /**
     * Top-level theme; its person and theater lists sit beside those of its child categories.
     */
    public static class Label1 implements Serializable{

        public String theme_id;
        public String theme_name;
        public List<StarSearch> person;
        public List<TheaterSearch> theater;
        public List<Label2> theme_cate;
    }

    public static class Label2 implements Serializable {

        public String tcate_id;
        public String tcate_name;

        public List<StarSearch> person;

        public List<TheaterSearch> theater;

    }
}

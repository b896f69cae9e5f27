/*
 * Serializable holder for a search box's text and placeholder, a count, and two lists of ShopApp:
 * activities and coos.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing it also writes both lists. That works only because ShopApp is Serializable and the
 * List objects used are serializable too.
 */
public class ShoppingAppWrapper implements Serializable {
    private static final long serialVersionUID = -6624879166102155624L;

    public String search_text;
    public String search_placeholder;
    public int count;
    public List<ShopApp> activities;
    public List<ShopApp> coos;

    /**
     * One entry: two image URLs, two names, a link and an isActivity flag, which defaults to false
     * when not set.
     */
    public static class ShopApp implements Serializable {
        private static final long serialVersionUID = -6768433244109942537L;

        public String img_3x;
        public String img_2x;
        public String nick;
        public String name;
        public String link;
        public boolean isActivity;
    }
}

package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * A tag a theater may carry, as the tag search and recommendation return it.
 */
public class TheaterTagEntity {
    public String tag;
}

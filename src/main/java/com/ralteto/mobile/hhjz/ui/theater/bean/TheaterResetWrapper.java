package com.ralteto.mobile.hhjz.ui.theater.bean;

/**
 * The chapter as it stands after it was cleared.
 */
public class TheaterResetWrapper {
    public TheaterChapterEntity chapter;
}

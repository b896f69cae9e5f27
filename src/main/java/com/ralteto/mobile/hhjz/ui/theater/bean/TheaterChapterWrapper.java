/*
 * Holds a list of chapter records; list stays null when nothing fills it.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

public class TheaterChapterWrapper {
    public List<TheaterChapterEntity> list;
}

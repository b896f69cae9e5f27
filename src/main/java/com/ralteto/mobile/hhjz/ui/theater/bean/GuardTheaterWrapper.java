/*
 * Holds a list of TheaterSearch entries.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;

import java.util.List;

public class GuardTheaterWrapper {

    public List<TheaterSearch> list;

}

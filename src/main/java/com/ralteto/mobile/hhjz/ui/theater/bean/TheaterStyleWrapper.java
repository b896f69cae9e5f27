/*
 * Wraps a list of strings in one public field named list.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

public class TheaterStyleWrapper {

    public List<String> list;

}

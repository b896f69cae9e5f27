package com.ralteto.mobile.hhjz.ui.virtual.bean;

import java.util.ArrayList;

/**
 * The filter options of the cafe match, one group a wrapper.
 */
public class FilterOptionsWrapperList {
    public ArrayList<FilterOptionsWrapper> lists = new ArrayList<>();
}

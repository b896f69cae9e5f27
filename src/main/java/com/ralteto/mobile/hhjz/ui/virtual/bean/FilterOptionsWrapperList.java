package com.ralteto.mobile.hhjz.ui.virtual.bean;

import java.util.List;

/**
 * The filter options of the cafe match, one group a wrapper.
 */
public class FilterOptionsWrapperList {
    public List<FilterOptionsWrapper> lists;
}

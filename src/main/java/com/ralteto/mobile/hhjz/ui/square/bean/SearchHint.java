package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

/**
 * The search hints shown in the square's search box.
 */
public class SearchHint {
    public List<String> list;

    public List<String> getList() {
        return list;
    }
}

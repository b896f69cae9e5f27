package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

/** Hint words the square search box cycles through. */
public class SearchHint {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}

package com.ralteto.mobile.hhjz.ui.role.bean;

import java.util.List;

/**
 * The characters a name search found.
 */
public class SearchTagWrapper {
    public List<SearchTag> list;

    public List<SearchTag> getList() {
        return list;
    }
}

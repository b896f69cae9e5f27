package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

/** The hot tags of one category. */
public class SquareHotTagWrapper {
    private List<SquareHotTag> list;

    public List<SquareHotTag> getList() {
        return list;
    }
}

package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

/**
 * The hot tags of a category.
 */
public class SquareHotTagWrapper {
    public List<SquareHotTag> list;

    public List<SquareHotTag> getList() {
        return list;
    }
}

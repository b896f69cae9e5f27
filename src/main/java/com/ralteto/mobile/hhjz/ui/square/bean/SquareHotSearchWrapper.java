/*
 * Response wrapper holding the hot-search list.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

public class SquareHotSearchWrapper {
    public List<SquareHotSearch> list;
}

/*
 * One page of a user's main-page feed: their theater list, plus posts grouped by date, plus a
 * last-page flag.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch;

import java.util.ArrayList;
import java.util.List;

public class MainPageItemWrapper {
    public List<TheaterSearch> theater;//该用户下的剧目列表
    public List<ChildItemWrapper> list;
    public boolean over;//false-有下一页，true-没有下一页

    public static class ChildItemWrapper {
        public String date;
        public List<SquareItemWrapper.SquareItem> childList;
    }

    /**
     * Flattens the date groups, in order, into a new list and skips groups whose childList is
     * null. A null list yields an empty list, never null; groups of 2 and 3 items give 5.
     */
    public List<SquareItemWrapper.SquareItem> getList() {
        List<SquareItemWrapper.SquareItem> dataList = new ArrayList<>();
        if (list == null) {
            return dataList;
        }
        for (ChildItemWrapper childItemWrapper : list) {
            if (childItemWrapper.childList != null) {
                dataList.addAll(childItemWrapper.childList);
            }
        }
        return dataList;
    }
}

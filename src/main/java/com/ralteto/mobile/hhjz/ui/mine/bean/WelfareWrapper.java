/*
 * A count and a list of WelfareEntity; count is its own field and is not derived from the list
 * size.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class WelfareWrapper {

    public int count;
    public List<WelfareEntity> list;
}

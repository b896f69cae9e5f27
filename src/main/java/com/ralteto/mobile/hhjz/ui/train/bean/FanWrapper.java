/*
 * Groups a list of Fan entries with an is_one flag sent alongside it.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import java.util.List;

public class FanWrapper {
    public List<Fan> list;
    public int is_one;//1表示头号ss
}

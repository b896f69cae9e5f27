/*
 * Holds a list of GiftBean items and an int sum.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.util.List;

public class GiftListWrapper {

    public List<GiftBean> item;

    public int sum;
}

/*
 * Wraps a list of SearchTAgWrapper.TagListBean entries in one field.
 */
package com.ralteto.mobile.hhjz.bean;

import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper;

import java.util.List;

public class FollowInterestTagWrapper {
    public List<SearchTAgWrapper.TagListBean> list;
}

package com.ralteto.mobile.hhjz.ui.square.bean;

/** A page of feed posts and the paging state the server hands back with it. */
public class RecommendPostWrapper {
    public SquareItemWrapper post_list;
    public SquareSearchWrapper.SearchInfoBean search_info;
}

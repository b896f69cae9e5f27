package com.ralteto.mobile.hhjz.ui.theater.widget;

/**
 * The load-more row of the record and head-wear lists.
 */
public class LoadMoreView2 extends TheaterLoadMoreView {
}

/*
 * Keeps the theater's tags as TheaterTagEntity items in one public list field.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

/**
 * 剧场的标签列表
 */
public class TheaterTagWrapper {

    public List<TheaterTagEntity> list;

}

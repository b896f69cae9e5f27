/*
 * A page of chapter items, drafts and published ones, with an over flag for the list.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import java.util.List;

/**
 * 剧本章节（包括草稿和已发布的内容）
 */
public class TheaterMasterGuideWrapper {
    public boolean over;
    public List<TheaterChapterMasterItemEntity> list;
}

/*
 * A draft row for a script, chapter or guide. Its status value also chooses the list layout.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 剧本、章节、guider的草稿
 */
public class TheaterDraftItemEntity implements MultiItemEntity {

    public String guideId;

    public String name;

    public long mtime;

    public int status;// 状态，同时作为列表条目类型


    @Override
    public int getItemType() {
        // Returns status unchanged, so each distinct status value maps to its own layout in a
        // multi-type adapter.
        return status;
    }
}

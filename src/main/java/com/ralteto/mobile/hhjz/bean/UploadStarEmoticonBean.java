/*
 * Describes one star entry shown in a multi-type RecyclerView list. Its type field also serves as
 * the list's view type, while the int flags and tab names are plain data.
 */
package com.ralteto.mobile.hhjz.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class UploadStarEmoticonBean implements MultiItemEntity {

    public String key;
    public String autokid;
    public String starName;
    public String headImg;
    public int is_hot;
    public int is_new;
    public int is_user_create;
    public int type;
    public int value;
    public int is_friend;
    public List<String> tabs;

    /**
     * The adapter uses this value to pick the layout registered for it, so two entries with the
     * same type share one layout.
     */
    @Override
    public int getItemType() {
        return type;
    }
}

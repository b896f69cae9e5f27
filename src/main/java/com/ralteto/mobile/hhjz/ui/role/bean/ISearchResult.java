package com.ralteto.mobile.hhjz.ui.role.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * These constants label what a search result holds: 0 role, 1 theater set, 2 everything.
 * Implementers must also provide MultiItemEntity's item type.
 */
public interface ISearchResult extends MultiItemEntity {
    /**
     * 角色
     */
    public static final int SEARCH_STAR = 0;
    /**
     * 片场
     */
    public static final int SEARCH_THEATER = 1;

    /**
     * 全部
     */
    public static final int SEARCH_ALL = 2;

}

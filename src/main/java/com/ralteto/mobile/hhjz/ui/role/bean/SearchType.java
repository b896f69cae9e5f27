/*
 * A source-only annotation that names three int search modes; it leaves nothing in the compiled
 * class.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SearchType {
    int ONLY_SEARCH_STAR = 0;  //搜索角色或者演员
    /**
     * Value 1 here, while ISearchResult.SEARCH_ALL is 2, so the two sets of constants can't be
     * swapped.
     */
    int SEARCH_ALL = 1;        //搜索片场和角色
    int ONLY_SEARCH_GROUP = 2;        //搜索片场
}

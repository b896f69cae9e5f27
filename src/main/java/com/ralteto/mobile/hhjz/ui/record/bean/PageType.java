/*
 * Source-only annotation listing int codes 1 to 3 for chat page types.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 聊天页面类型
 */

@Retention(RetentionPolicy.SOURCE)
public @interface PageType {
    int PAGE_GROUP = 1;
    int PAGE_CONTACT = 2;
    int PAGE_THEATER = 3;
}

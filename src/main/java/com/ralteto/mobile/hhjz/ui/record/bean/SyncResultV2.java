/*
 * Supplies two fixed lists of sync table tags, three common ones and five main ones. Each call
 * builds a new ArrayList, so a caller can modify its result without affecting later calls.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.util.ArrayList;
import java.util.List;

public class SyncResultV2 {
    public static List<String> getCommonSqlTag(){
        List<String> list = new ArrayList<>();
        list.add("category");
        list.add("recordType");
        list.add("account_20190918");
        return list;
    }
    public static List<String> getMainSqlTag(){
        List<String> list = new ArrayList<>();
        list.add("record_page");
        list.add("reply_record_page");
        list.add("reply_record_page_m");
        list.add("interactionReplyRecord_page");
        list.add("interactionReplyRecord_page_m");
        return list;
    }
}

/*
 * Result of pushing one table's rows, with a status code string, returned chat logs and intimacy
 * data. isSuccess is true only when code is exactly "200", so null or "0200" fail. The table
 * checks compare names case-sensitively, and isRecordMulti accepts record or
 * interaction_reply_record.
 */
package com.ralteto.mobile.hhjz.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.ui.contact.bean.SyncIntimacy;

import java.util.List;

public class PushResultWrapper {
    public static final String REPLY_SUCCESS = "200";

    public String uuid;
    public String code;
    public List<ChatLog> response;
    public String table;//返回的表名
    public String cid;//多角色id
    public SyncIntimacy intimacy_info;

    public boolean isSuccess() {
        return REPLY_SUCCESS.equals(code);
    }

    public boolean isRecordTable() {
        return "record".equals(table);
    }

    public boolean isInteractionTable() {
        return "interaction_reply_record".equals(table);
    }

    public boolean isRecordMulti() {
        return isRecordTable() || isInteractionTable();
    }
}

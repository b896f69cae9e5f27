/*
 * Holds the ChatLog entries of a reply in its reply list.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class ReplyWrapper {
    public List<ChatLog> reply;
}

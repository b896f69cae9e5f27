/*
 * Pairs a group name with the ChatLog entries listed under it.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class RecordGroupWrapper {

    public String name;
    public List<ChatLog> lists;
}

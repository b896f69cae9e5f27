/*
 * Holds two separate ChatLog lists, lists and aside, in one object.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class SmallNoteBean {

    public List<ChatLog> lists;
    public List<ChatLog> aside;

}

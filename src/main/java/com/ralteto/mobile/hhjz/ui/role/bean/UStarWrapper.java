package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.UStar;

import java.util.List;

/**
 * Groups a UStar with a chat group name and its ChatLog entries.
 */
public class UStarWrapper {

    public UStar uStar;
    public String chat_group_name;
    public List<ChatLog> lists;
}

/*
 * Pairs a chat group name with its ChatLog entries for a member-deletion step.
 */
package com.ralteto.mobile.hhjz.ui.role.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class DeleteMembersWrapper {
    public List<ChatLog> lists;
    public String chat_group_name;
}

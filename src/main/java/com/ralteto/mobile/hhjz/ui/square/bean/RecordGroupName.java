/*
 * Holds the chat group name returned for a theater.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class RecordGroupName {
    public String chat_group_name;//该剧目的群名称
}

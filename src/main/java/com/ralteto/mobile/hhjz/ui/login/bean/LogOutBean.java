package com.ralteto.mobile.hhjz.ui.login.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

/**
 * Answer of the logout call: the chat logs to keep on the device.
 */
public class LogOutBean {
    private List<ChatLog> chatLogs;

    public List<ChatLog> getChatLogs() {
        return chatLogs;
    }
}

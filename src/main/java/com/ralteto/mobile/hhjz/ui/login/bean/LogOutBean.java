package com.ralteto.mobile.hhjz.ui.login.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;
import java.util.List;

/**
 * The logout reply: the chat logs the server still holds for the user.
 */
public class LogOutBean {
    public List<ChatLog> chatLogs;

    public List<ChatLog> getChatLogs() {
        return chatLogs;
    }
}

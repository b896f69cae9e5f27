/*
 * Keeps an ArrayList of ChatLog behind a getter and a setter.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.ArrayList;

public class ChatLogListHolder {

    private ArrayList<ChatLog> chatLogs;

    public ChatLogListHolder(ArrayList<ChatLog> chatLogs) {
        this.chatLogs = chatLogs;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this holder.
     */
    public ArrayList<ChatLog> getChatLogs() {
        return chatLogs;
    }

    public void setChatLogs(ArrayList<ChatLog> chatLogs) {
        this.chatLogs = chatLogs;
    }

}

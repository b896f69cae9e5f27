package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

/**
 * The chat logs of a theater content, for its preview.
 */
public class TheaterChatLogWrapper {
    public List<ChatLog> list;
}

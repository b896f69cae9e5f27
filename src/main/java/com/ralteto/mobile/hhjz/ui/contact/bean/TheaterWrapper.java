/*
 * Carries one theater, a list of theaters and a list of chat logs as public fields.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class TheaterWrapper {

    public TheaterEntity theater;
    public List<TheaterEntity> list;
    public List<ChatLog> reply;
}

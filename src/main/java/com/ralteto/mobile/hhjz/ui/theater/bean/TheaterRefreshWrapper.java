package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;

import java.util.List;

/**
 * The theater's current chapter with its interactions and chat logs.
 */
public class TheaterRefreshWrapper {
    public TheaterChapterEntity chapter;
    public List<Interaction> interactions;
    public List<ChatLog> lists;
}

/*
 * The next batch of chat log entries for a script, plus a flag telling whether more follow. lists
 * starts empty when built with new, so appending needs no null check.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.ArrayList;
import java.util.List;

public class TheaterNextContentEntity {
    public boolean more;
    public List<ChatLog> lists = new ArrayList<>();
}

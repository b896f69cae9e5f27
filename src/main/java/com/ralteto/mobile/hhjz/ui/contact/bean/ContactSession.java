/*
 * Mutable holder for one session row: the session, its recent chat text, a time string, a message
 * count, new ChatLog messages and a top flag. timeMills and isTop are boxed and may be null.
 */
package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.ralteto.mobile.hhjz.bean.ISession;
import com.ralteto.mobile.hhjz.table.ChatLog;

import java.util.List;

public class ContactSession {
    public ISession iSession;
    public String recentChat;
    public String timeStr;
    public long msgCount;
    public List<ChatLog> newMessages;
    public Long timeMills;
    public Boolean isTop;
}

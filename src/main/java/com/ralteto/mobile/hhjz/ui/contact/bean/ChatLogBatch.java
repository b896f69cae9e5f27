package com.ralteto.mobile.hhjz.ui.contact.bean;

import com.ralteto.mobile.hhjz.table.ChatLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The replies a star gave in one batch, as one item of a vote list's timeline.
 */
public class ChatLogBatch implements IChatLogBatchItem {
    private final String batchId;
    private final List<ChatLog> list;

    public ChatLogBatch(String batchId, List<ChatLog> list) {
        this.batchId = batchId;
        this.list = list;
    }

    public String getBatchId() {
        return batchId;
    }

    public List<ChatLog> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /** when the batch's first reply came, as the timeline shows it */
    public String getTimeStr() {
        if (isEmpty()) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(list.get(0).getTime()));
    }

    /** the time of the batch's first reply, in milliseconds */
    public long getTime() {
        return isEmpty() ? 0 : list.get(0).getTime();
    }
}

/*
 * List item that marks a point in time and is keyed by its timestamp. Two markers with the same
 * time share one UUID.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.bean.MultiItem;

public class RecordTime implements MultiItem {

    public long time;

    @Override
    public String getUUID() {
        return String.valueOf(time);
    }

    @Override
    public int getItemType() {
        // Same item type for every instance. The item is never loading and never a chat-log entry.
        return 7;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isChatLogType() {
        return false;
    }
}

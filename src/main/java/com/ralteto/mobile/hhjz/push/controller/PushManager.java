package com.ralteto.mobile.hhjz.push.controller;

import com.ralteto.mobile.hhjz.bean.PullCallback;
import com.ralteto.mobile.hhjz.bean.PushCallback;

import java.util.List;

/**
 * The app's one entry to data sync: pulls server rows by sql tag through DataSyncController and
 * pushes the local binlogs through PushDataController.
 */
public class PushManager {
    private final DataSyncController pullController = new DataSyncController();
    private final PushDataController pushController = new PushDataController();

    private static class InstanceHolder {
        private static final PushManager INSTANCE = new PushManager();
    }

    public static PushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Pulls one page of each tag; the callback gets the tags that have more pages.
     */
    public void pullData(List<String> sqlTags, PullCallback callback) {
        pullController.pullByTags(sqlTags, callback);
    }

    /**
     * Pushes every local binlog of the current user; the tag names what is pushed ("all").
     */
    public void push(String tag, PushCallback callback) {
        pushController.uploadLocalData(callback);
    }
}

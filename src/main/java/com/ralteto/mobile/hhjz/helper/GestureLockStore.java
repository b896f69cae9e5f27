/*
 * Saves and loads gesture lock settings as JSON in the "gesture_lock" preferences store, keyed by
 * the current user id so that each user keeps a separate entry.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.GestureLockBean;

public class GestureLockStore {

    public static GestureLockBean getGestureLock() {
        SpUtils sp = SpUtils.getByName("gesture_lock");
        String json = sp.getString(String.valueOf(CurrentUser.getUserId()));
        GestureLockBean bean = JsonUtils.fromJson(json, GestureLockBean.class);
        // When fromJson returns null, callers get a fresh default bean instead, so this method
        // never returns null.
        return bean == null ? new GestureLockBean() : bean;
    }

    public static void saveGestureLock(GestureLockBean gestureLockBean) {
        SpUtils sp = SpUtils.getByName("gesture_lock");
        sp.putString(String.valueOf(CurrentUser.getUserId()), JsonUtils.toJson(gestureLockBean));
    }
}

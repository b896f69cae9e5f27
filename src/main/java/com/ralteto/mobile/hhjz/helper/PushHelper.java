package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.bean.PushBean;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;

/**
 * Keeps the last push message that reached the app without a click.
 */
public class PushHelper {

    private static final String KEY = "last_push";

    public void savePush(PushBean pushBean) {
        SpUtils.getByName("global").putString(KEY, pushBean == null ? null : JsonUtils.toJson(pushBean));
    }
}

/*
 * Contract for a pull source: build the request JSON for a tag, then run a pull that reports to a
 * typed callback.
 */
package com.ralteto.mobile.hhjz.push.controller;

import com.ralteto.mobile.hhjz.bean.SyncCallback;

public interface SyncTarget<T extends SyncCallback> {

    //根据tag 组装sync json参数
    String buildJson(String tag);

    //发起pull请求
    void pull(String tag,T callback);
}

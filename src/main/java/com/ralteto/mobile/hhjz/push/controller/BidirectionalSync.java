/*
 * Two-way sync contract keyed by tag: push sends data out, pull fetches remote data, and each
 * answers through its callback.
 */
package com.ralteto.mobile.hhjz.push.controller;

import com.ralteto.mobile.hhjz.bean.PullCallback;
import com.ralteto.mobile.hhjz.bean.PushCallback;

public interface BidirectionalSync {
    //发起push请求
    void push(String tag,PushCallback pushCallback);

    //拉取tag对应的远程数据
    void pull(String tag, PullCallback callback);
}

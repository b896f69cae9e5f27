/*
 * Callback for a push sync: success receives the result wrappers, and failure receives an error
 * message.
 */
package com.ralteto.mobile.hhjz.bean;

import java.util.List;

public interface PushCallback extends SyncCallback {
    void onPushSuccess(List<PushResultWrapper> wrappers);

    void onPushFail(String error);
}

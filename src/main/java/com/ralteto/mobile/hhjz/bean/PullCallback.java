/*
 * Callback for a pull sync: success receives a list of strings named tables, and failure receives
 * an error message.
 */
package com.ralteto.mobile.hhjz.bean;

import java.util.List;

public interface PullCallback extends SyncCallback {
    void onPullSuccess(List<String> tables);

    void onPullFail(String error);
}

/*
 * Describes a sync instruction by its action string, and says whether it asks for local sync data
 * to be reset.
 */
package com.ralteto.mobile.hhjz.bean;

public class SyncAction {
    public String action;

    /**
     * True only when action is exactly "pull"; a null action or any other spelling or case gives
     * false, because equals is called on the literal.
     */
    public boolean needResetSyncData() {
        return "pull".equals(action);
    }

    @Override
    public String toString() {
        return "SyncAction{" +
                "action='" + action + '\'' +
                '}';
    }
}

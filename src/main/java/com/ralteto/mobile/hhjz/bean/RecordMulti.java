/*
 * Extends MultiItem with a sync-state setter and checks, a remark image path setter and
 * record-type queries.
 */
package com.ralteto.mobile.hhjz.bean;

public interface RecordMulti extends MultiItem {
    void setSync(int sync);

    void setRemarkImagePath(String image_path);

    boolean isSyncing();

    boolean isUnSync();

    boolean isRecordType();

    boolean needChatLog();
}

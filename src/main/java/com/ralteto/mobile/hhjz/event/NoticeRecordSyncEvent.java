package com.ralteto.mobile.hhjz.event;

/** the server answered one pushed record or image: which table, its cid, and 1 when it failed */
public class NoticeRecordSyncEvent {

    public boolean recordTable;
    public String cid;
    public int status;

    public NoticeRecordSyncEvent(boolean recordTable, String cid, int status) {
        this.recordTable = recordTable;
        this.cid = cid;
        this.status = status;
    }
}

/*
 * Pairs an int type id with a RecordType object, and the constructor does not check that the two
 * agree.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.RecordType;

/**
 * 流水类型事件
 *
 */
public class RecordTypeEvent {

    public int typeId;

    public RecordType recordType;

    public RecordTypeEvent(int typeId, RecordType recordType) {
        this.typeId = typeId;
        this.recordType = recordType;
    }

}

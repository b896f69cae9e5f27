package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.RecordType;

/** a record type was added; screens that list its category show it */
public class AddRecordTypeEvent {

    public RecordType type;

    public AddRecordTypeEvent(RecordType type) {
        this.type = type;
    }
}

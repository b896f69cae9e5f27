/*
 * Same shape as RecordEvent; only the class type distinguishes the two.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Record;

public class RecordSelectEvent {

    public Record record;

    public RecordSelectEvent(Record record) {
        this.record = record;
    }

}

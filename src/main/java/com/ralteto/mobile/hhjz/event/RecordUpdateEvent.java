/*
 * Wraps a Record like RecordEvent; only the class type separates them.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Record;

public class RecordUpdateEvent {

    public Record record;

    public RecordUpdateEvent(Record record) {
        this.record = record;
    }

}

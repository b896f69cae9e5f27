/*
 * Wraps one Record in a public field that the constructor sets.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Record;

public class RecordEvent {

    public Record record;

    public RecordEvent(Record record) {
        this.record = record;
    }

}

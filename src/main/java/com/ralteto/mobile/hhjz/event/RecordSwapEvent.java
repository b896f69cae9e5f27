/*
 * Carries an old and a new Record in public fields, and the constructor takes them in that order.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Record;

public class RecordSwapEvent {

    public Record oldRecord;

    public Record newRecord;

    public RecordSwapEvent(Record oldRecord, Record newRecord) {
        this.oldRecord = oldRecord;
        this.newRecord = newRecord;
    }

}

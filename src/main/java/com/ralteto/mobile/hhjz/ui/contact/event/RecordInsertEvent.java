package com.ralteto.mobile.hhjz.ui.contact.event;

import com.ralteto.mobile.hhjz.table.Record;

/**
 * A bookkeeping record was added; the chat screen shows it.
 */
public class RecordInsertEvent {
    private final Record record;

    public RecordInsertEvent(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }
}

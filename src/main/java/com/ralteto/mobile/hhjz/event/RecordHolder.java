/*
 * Holds one Record in a public field assigned by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Record;

/**
 * 流水持有者
 *
 *
 */
public class RecordHolder {

    public Record record;

    public RecordHolder(Record record) {
        this.record = record;
    }

}

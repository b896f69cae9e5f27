/*
 * Pairs an int index with a RecordType; the constructor takes them in that order and stores both
 * publicly.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.RecordType;

public class RecordTypeChangeEvent {

    public int index;

    public RecordType type;

    public RecordTypeChangeEvent(int index, RecordType type) {
        this.index = index;
        this.type = type;
    }

}

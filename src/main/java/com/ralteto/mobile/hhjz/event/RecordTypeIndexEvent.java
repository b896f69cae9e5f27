/*
 * Same fields and constructor as RecordTypeChangeEvent; only the class type distinguishes them.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.RecordType;

public class RecordTypeIndexEvent {

    public int index;

    public RecordType type;

    public RecordTypeIndexEvent(int index, RecordType type) {
        this.index = index;
        this.type = type;
    }

}

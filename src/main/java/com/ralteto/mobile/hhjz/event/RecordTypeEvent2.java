/*
 * Wraps one RecordType in a public field assigned by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.RecordType;

public class RecordTypeEvent2 {

    public RecordType type;

    public RecordTypeEvent2(RecordType type) {
        this.type = type;
    }

}

/*
 * Record that carries a table RecordType, a symbol string and, optionally, a custom star name.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.bean.BaseRecord;

public class RecordSymbol extends BaseRecord {

    /**
     * Fully qualified because this package declares its own RecordType annotation with the same
     * simple name.
     */
    public com.ralteto.mobile.hhjz.table.RecordType recordType;
    public String symbol;
    public String autoStarsName; //自定义星球的名称

    /**
     * Two-argument form leaves autoStarsName null, so readers must handle its absence.
     */
    public RecordSymbol(com.ralteto.mobile.hhjz.table.RecordType recordType, String symbol) {
        this.recordType = recordType;
        this.symbol = symbol;
    }

    public RecordSymbol(com.ralteto.mobile.hhjz.table.RecordType recordType, String symbol,String autoStarsName) {
        this.recordType = recordType;
        this.symbol = symbol;
        this.autoStarsName = autoStarsName;
    }
}

/*
 * Serializable holder for a list of table RecordType rows, fully qualified to avoid this package's
 * RecordType annotation.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.io.Serializable;
import java.util.List;

public class RecordTypeData implements Serializable {
    private static final long serialVersionUID = 6114912877084773466L;

    public List<com.ralteto.mobile.hhjz.table.RecordType> recordTypes;

    public RecordTypeData(List<com.ralteto.mobile.hhjz.table.RecordType> recordTypes) {
        this.recordTypes = recordTypes;
    }
}

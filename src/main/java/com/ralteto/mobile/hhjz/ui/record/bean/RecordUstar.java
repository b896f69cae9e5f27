/*
 * Record that wraps a single UStar passed to the constructor.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.bean.BaseRecord;
import com.ralteto.mobile.hhjz.table.UStar;

public class RecordUstar extends BaseRecord {

    public UStar uStar;

    public RecordUstar(UStar uStar) {
        this.uStar = uStar;
    }
}

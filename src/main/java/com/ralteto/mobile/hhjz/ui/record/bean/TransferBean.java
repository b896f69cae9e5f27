/*
 * Pairs two Record objects that together make up one transfer, one for each direction.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import com.ralteto.mobile.hhjz.table.Record;

public class TransferBean {
    public Record recordIn; //账目的转入
    public Record recordOut; //账目的转出
}

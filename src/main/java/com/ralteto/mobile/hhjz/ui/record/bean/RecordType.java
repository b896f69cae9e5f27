/*
 * Source-only int codes 0 to 4 naming the operation applied to a record.
 */
package com.ralteto.mobile.hhjz.ui.record.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于区分记录的添加、修改、删除、同步和回复
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RecordType {
    int RECORD_ADD = 0;
    int RECORD_UPDATE = 1;
    int RECORD_DELETE = 2;
    int RECORD_SYNC = 3;
    int RECORD_REPLY = 4;
}

/*
 * Declares one operation: insert a Record together with its RecordImage, with the stored Record
 * delivered as an RxJava Observable.
 */
package com.ralteto.mobile.hhjz.data.contract;

import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;

import io.reactivex.Observable;

/**
 * 流水仓库
 */
public interface RecordRepository {

    public Observable<Record> insertRecord(Record record, RecordImage recordImage);


}

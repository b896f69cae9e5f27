/*
 * Declares a lookup of one record by string id, delivered as an RxJava Observable.
 */
package com.ralteto.mobile.hhjz.data.query;

import com.ralteto.mobile.hhjz.table.Record;

import io.reactivex.Observable;

public interface RecordQuery {

    public Observable<Record> queryRecord(String recordId);

}

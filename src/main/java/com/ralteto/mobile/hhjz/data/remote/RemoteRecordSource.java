/*
 * Lazily created singleton implementing the record contract for the remote side. It needs no
 * Context, and clearInstance drops the instance so the next getInstance builds a fresh one.
 */
package com.ralteto.mobile.hhjz.data.remote;

import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.data.contract.RecordRepository;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;

import io.reactivex.Observable;

public class RemoteRecordSource implements RecordRepository {

    @Nullable
    private static RemoteRecordSource instance;

    private RemoteRecordSource() {
    }

    public static void clearInstance() {
        instance = null;
    }

    public static RemoteRecordSource getInstance() {
        if (instance == null) {
            instance = new RemoteRecordSource();
        }
        return instance;
    }

    @Override
    public Observable<Record> insertRecord(Record data, RecordImage recordImage) {
        return null;
    }

}

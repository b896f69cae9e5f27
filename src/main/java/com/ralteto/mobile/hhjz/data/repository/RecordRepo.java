/*
 * Combines one remote and one local record source behind the record contract, as a lazily created
 * singleton with no reset method. The constructor casts its arguments to RemoteRecordSource and
 * LocalRecordSource, so any other non-null RecordRepository implementation passed in throws
 * ClassCastException.
 */
package com.ralteto.mobile.hhjz.data.repository;

import com.ralteto.mobile.hhjz.data.contract.RecordRepository;
import com.ralteto.mobile.hhjz.data.local.LocalRecordSource;
import com.ralteto.mobile.hhjz.data.remote.RemoteRecordSource;
import com.ralteto.mobile.hhjz.library.utils.Preconditions;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;

import io.reactivex.Observable;

/**
 * 账单流水操作仓库
 */
public class RecordRepo implements RecordRepository {

    private static RecordRepo instance;

    // 远程数据源
    private final RemoteRecordSource remoteSource;

    // 本地数据源
    private final LocalRecordSource localSource;

    /**
     * Both arguments go through Preconditions.checkNotNull before the casts.
     */
    private RecordRepo(RecordRepository remoteSource, RecordRepository localSource) {
        Preconditions.checkNotNull(remoteSource);
        Preconditions.checkNotNull(localSource);
        this.remoteSource = (RemoteRecordSource) remoteSource;
        this.localSource = (LocalRecordSource) localSource;
    }

    /**
     * The arguments are read only on the first call, and later calls return that instance whatever
     * is passed.
     */
    public static RecordRepo getInstance(RecordRepository qiniuRepository, RecordRepository localRepository) {
        if (instance == null) {
            instance = new RecordRepo(qiniuRepository, localRepository);
        }
        return instance;
    }

    @Override
    public Observable<Record> insertRecord(Record data, RecordImage recordImage) {
        return null;
    }
}

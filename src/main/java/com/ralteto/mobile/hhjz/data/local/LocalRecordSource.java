/*
 * Inserts a record by chaining helpers from HelperRegistry: the record repository's
 * observeDeleteRecord, the image cache, the bin-log change recorder and an account lookup. The
 * instance is a lazily created singleton that clearInstance resets.
 */
package com.ralteto.mobile.hhjz.data.local;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.data.contract.RecordRepository;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 默认数据存储在本地
 */
public class LocalRecordSource implements RecordRepository {

    @Nullable
    private static LocalRecordSource instance;
    private Account account;

    private LocalRecordSource(@NonNull Context context) {
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * Later calls return the first instance and ignore their Context.
     */
    public static LocalRecordSource getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new LocalRecordSource(context);
        }
        return instance;
    }

    @Override
    public Observable<Record> insertRecord(Record data, RecordImage recordImage) {
        // Works on the result of data.clone(), and the image URL below is written to that object
        // rather than to data.
        final Record record = data.clone();
        // TextUtils.isEmpty is true for null or zero length, so record.image is set only when an
        // image path exists. recordImage itself must be non-null because its field is read
        // unconditionally.
        if (!TextUtils.isEmpty(recordImage.imagePath)) {
            // The URL is the OnlineConfig QiNiu domain, then Constants.RECORD_DIR, then the image
            // key, joined with no separator added here.
            record.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + recordImage.imageKey;
        }

        // Both doOnNext steps run in order for each Record that observeDeleteRecord emits, and
        // they receive that emitted Record rather than the local clone. An exception in the first
        // step becomes onError and skips the account lookup.
        return HelperRegistry.getRecordRepository().observeDeleteRecord(record)
                .doOnNext(new Consumer<Record>() {
                    @Override
                    public void accept(Record record) throws Exception {
                        // 插入图片缓存
                        HelperRegistry.getRecordRepository().saveRecordImage(recordImage);
                        // 插入待上传的流水
                        HelperRegistry.getBinLogController().recordRecordChange(record, "insert");
                    }
                })
                .doOnNext(new Consumer<Record>() {
                    @Override
                    public void accept(Record record) throws Exception {
                        // Looks the account up by the emitted record's user id and account id
                        // before passing both on.
                        Account account = HelperRegistry.getAccountRepository().findAccount(record.getUser_id(), record.getAccount_id());
                        onRecordInserted(account, record);
                    }
                });
    }

    private void onRecordInserted(Account account, Record record) {
    }

}

/*
 * Reads and deletes RecordImage rows through one greenDAO session, with Observable wrappers that
 * run the query when subscribed.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.RecordImageDao;
import com.ralteto.mobile.hhjz.table.RecordImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class RecordImageRepository {
    private DaoSession daoSession = AppDatabaseProvider.getInstance().getSession();

    /**
     * Matches the given value against the userId column, which is why observeDeleteByUser can
     * reuse this method with a user id.
     */
    public List<RecordImage> listByRecordId(int recordId) {
        return daoSession.getRecordImageDao().queryBuilder()
                .where(RecordImageDao.Properties.userId.eq(recordId))
                .build()
                .list();
    }

    public Observable<List<RecordImage>> observeImages(final int recordId) {
        return Observable.create(new ObservableOnSubscribe<List<RecordImage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordImage>> emitter) throws Exception {
                List<RecordImage> images = listByRecordId(recordId);
                if (images == null) {
                    images = new ArrayList<>();
                }
                // A null query result becomes an empty list. Like the delete below, this emits
                // once and does not call onComplete.
                emitter.onNext(images);
            }
        });
    }

    /** Removes every stored image row of the user. */
    public Observable<Boolean> observeDeleteByUser(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The matching rows are loaded first and then removed in a single transaction by
                // deleteInTx.
                daoSession.getRecordImageDao().deleteInTx(listByRecordId(userId));
                emitter.onNext(true);
            }
        });
    }
}

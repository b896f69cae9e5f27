/*
 * Reads and writes RecordType rows through greenDAO, with a few raw SQL queries. Queries that
 * serve lists for display filter on Dtime equal to 0 and order by Sort or CommonSort. The delete
 * methods named Rx persist the caller's object with update instead of removing the row. Only
 * deleteByUserId and clearAll remove rows. Observable methods run their query on subscription and
 * emit one value.
 */
package com.ralteto.mobile.hhjz.helper;

import android.database.Cursor;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.RecordTypeDao;
import com.ralteto.mobile.hhjz.table.RecordType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * Repository for RecordType rows of the session obtained from AppDatabaseProvider at construction;
 * most Rx methods do their work only when subscribed, on whatever scheduler the caller applies.
 */
public class RecordTypeRepository {

    private DaoSession daoSession;

    public RecordTypeRepository() {
        this.daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * Removes every row for every user.
     */
    public void clearAll() {
        daoSession.getRecordTypeDao().deleteAll();
    }

    /**
     * 通过uid刪除本地所有的类型
     */
    public Observable<Boolean> deleteByUserId(int userId) {
        return Observable.create(new ObservableOnSubscribe<Boolean> () {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Selects every row for the user, whatever its Dtime, then hard-deletes them in
                // one transaction.
                List<RecordType> list = daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.UserId.eq(userId)).list();
                daoSession.getRecordTypeDao().deleteInTx(list);
                emitter.onNext(true);
            }
        });
    }

    /**
     * 删除类型
     */
    public Observable<Boolean> deleteRecordType(RecordType recordType) {
        return Observable.create(new ObservableOnSubscribe<Boolean> () {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // The passed object is written with update rather than deleted. Any exception is
                // caught and reported as a false emission, not as onError.
                try {
                    LogUtils.logError("SCHEDULER", "deleteRecordType在" + Thread.currentThread().getName());
                    daoSession.getRecordTypeDao().update(recordType);
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(false);
                    return;
                }
                emitter.onNext(true);
            }
        });
    }

    public List<RecordType> getRecordTypes(int userId) {
        // Returns only common types (IsCommon 1) that are not deleted (Dtime 0), in CommonSort
        // order.
        return daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.UserId.eq(userId), RecordTypeDao.Properties.IsCommon.eq(1), RecordTypeDao.Properties.Dtime.eq(0)).orderAsc(RecordTypeDao.Properties.CommonSort).build().list();
    }

    public int getMaxCommonSort(int userId) {
        // userId is an int, so the concatenated SQL holds only digits for it. The query has no
        // Dtime condition, so deleted common types also count toward the maximum.
        String sql = "select max(common_sort) as value from record_type where is_common = 1 and user_id = " + userId;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        int maxCommonSort = 0;
        // The aggregate yields one row; the loop keeps the last value read, starting from 0.
        while (!cursor.isAfterLast()) {
            maxCommonSort = cursor.getInt(cursor.getColumnIndex("value"));
            cursor.moveToNext();
        }
        cursor.close();
        return maxCommonSort;
    }

    /**
     * 根据实际分类 获取最大序列号
     */
    public Observable<Integer> getMaxSortByUserIdAndCategory(final int userId, final int categoryId) {
        return Observable.create(new ObservableOnSubscribe<Integer> () {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                LogUtils.logError("SCHEDULER", "getMaxSortByUserIdAndCategory在" + Thread.currentThread().getName());
                // Sorting ascending and taking the last element gives the largest Sort. For
                // example, sorts 1, 3 and 7 emit 7, and no rows emit 0. Rows of any Dtime are
                // included.
                List<RecordType> list = daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.UserId.eq(userId), RecordTypeDao.Properties.CategoryId.eq(categoryId)).orderAsc(RecordTypeDao.Properties.Sort).list();
                if(list.size()==0){
                    emitter.onNext(0);
                }else{
                    emitter.onNext(list.get(list.size()-1).getSort());
                }
            }
        });
    }

    public RecordType findRecordType(int userId, String uuid) {
        // forCurrentThread binds the query instance to the calling thread.
        List<RecordType> list = daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.Uuid.eq(uuid), RecordTypeDao.Properties.UserId.eq(userId)).build().forCurrentThread().list();
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    public Observable<RecordType> fetchRecordType(final int userId, final String uuid) {
        return Observable.create(new ObservableOnSubscribe<RecordType>() {
            @Override
            public void subscribe(ObservableEmitter<RecordType> emitter) throws Exception {
                RecordType recordType = findRecordType(userId, uuid);
                // An empty RecordType stands in for a missing row, because RxJava 2 rejects null
                // in onNext.
                if (recordType == null) {
                    recordType = new RecordType();
                }
                emitter.onNext(recordType);
            }
        });
    }

    public RecordType loadRecordTypeByRaw(int userUuid, String uuid) {
        // Bypasses the DAO and maps each column by hand from the readable database. The userUuid
        // argument is bound to the user_id column.
        Cursor cursor = AppDatabaseProvider.getInstance().getReadableDb().rawQuery("select * from record_type where user_id=? and uuid =?", new String[]{String.valueOf(userUuid), uuid});

        cursor.moveToFirst();
        List<RecordType> temp = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            int category_id = cursor.getInt(cursor.getColumnIndex(RecordTypeDao.Properties.CategoryId.columnName));
            String rowUuid = cursor.getString(cursor.getColumnIndex(RecordTypeDao.Properties.Uuid.columnName));
            int user_id = cursor.getInt(cursor.getColumnIndex(RecordTypeDao.Properties.UserId.columnName));
            String content = cursor.getString(cursor.getColumnIndex(RecordTypeDao.Properties.Content.columnName));
            String img_id =  cursor.getString(cursor.getColumnIndex(RecordTypeDao.Properties.ImgId.columnName));
            int is_common = cursor.getInt(cursor.getColumnIndex(RecordTypeDao.Properties.IsCommon.columnName));
            int sort = cursor.getInt(cursor.getColumnIndex(RecordTypeDao.Properties.Sort.columnName));
            int common_sort = cursor.getInt(cursor.getColumnIndex(RecordTypeDao.Properties.CommonSort.columnName));
            long ctime = cursor.getLong(cursor.getColumnIndex(RecordTypeDao.Properties.Ctime.columnName));
            long mtime = cursor.getLong(cursor.getColumnIndex(RecordTypeDao.Properties.Mtime.columnName));
            long dtime = cursor.getLong(cursor.getColumnIndex(RecordTypeDao.Properties.Dtime.columnName));

            RecordType book = new RecordType();
            book.setCategory_id(category_id);
            book.setUser_id(user_id);
            book.setUuid(rowUuid);
            book.setContent(content);
            book.setImg_id(img_id);
            book.setIs_common(is_common);
            book.setSort(sort);
            book.setCommon_sort(common_sort);
            book.setCtime(ctime);
            book.setMtime(mtime);
            book.setDtime(dtime);
            temp.add(book);
            cursor.moveToNext();
        }
        cursor.close();
        // Only the first matching row is returned; no match returns null.
        return temp.size() == 0 ? null : temp.get(0);
    }

    public Query<RecordType> observeRecordType(int userId, String uuid) {
        // Returns the built query rather than its results. Because of forCurrentThread, it is
        // meant to be run on the thread that created it.
        return daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.Uuid.eq(uuid), RecordTypeDao.Properties.UserId.eq(userId)).build().forCurrentThread();
    }

    public List<RecordType> getActiveRecordTypes(int userId) {
        // Returns every non-deleted type of the user across categories, ordered by Sort.
        return daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.UserId.eq(userId),RecordTypeDao.Properties.Dtime.eq(0)).orderAsc(RecordTypeDao.Properties.Sort).build().list();
    }

    public List<RecordType> getRecordTypesByCategory(int userId, int category) {
        return daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.UserId.eq(userId), RecordTypeDao.Properties.CategoryId.eq(category),RecordTypeDao.Properties.Dtime.eq(0)).orderAsc(RecordTypeDao.Properties.Sort).build().list();
    }

    public Observable<List<RecordType>> listRecordTypes(int userId) {
        return Observable.create(new ObservableOnSubscribe<List<RecordType>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordType>> emitter) throws Exception {
                List<RecordType> list = getActiveRecordTypes(userId);
                // A null result becomes an empty list so subscribers always receive a list.
                if (list == null) {
                    list = new ArrayList<>();
                }
                emitter.onNext(list);
            }
        });
    }

    public Observable<List<RecordType>> listRecordTypesRx(final int userId, final int category) {
        return Observable.create(new ObservableOnSubscribe<List<RecordType>>() {
            @Override
            public void subscribe(ObservableEmitter<List<RecordType>> emitter) throws Exception {
                List<RecordType> list = getRecordTypesByCategory(userId, category);
                // If the query returns null, the stream completes without emitting any list.
                if (list != null) {
                    emitter.onNext(list);
                } else {
                    emitter.onComplete();
                }
            }
        });
    }

    public void saveRecordTypes(List<RecordType> types) {
        // A plain insert, so a row whose key already exists makes the insert fail, whereas
        // saveRecordTypeList replaces it.
        daoSession.getRecordTypeDao().insertInTx(types);
    }

    public boolean insertRecordType(RecordType recordType) {
        long rowId = daoSession.getRecordTypeDao().insertOrReplace(recordType);
        // insertOrReplace returns the row id; a positive id is treated as success.
        return rowId > 0;
    }

    public void saveRecordTypeList(List<RecordType> recordTypes){
        daoSession.getRecordTypeDao().insertOrReplaceInTx(recordTypes);
    }

    /**
     * 插入类型
     */
    public Observable<Long> insertRecordTypeRx(final RecordType recordType) {
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                LogUtils.logError("SCHEDULER", "insertRecordType在" + Thread.currentThread().getName());
                // The emitted value is the row id from insertOrReplace, so an existing row with
                // the same key is replaced, not duplicated.
                long rowId = daoSession.getRecordTypeDao().insertOrReplace(recordType);
                emitter.onNext(rowId);
            }
        });
    }

    /**
     * 判断目录类型是否已经存在
     */
    public Observable<Boolean> isExistRecordTypeRx(final int userId, final String content, final int categoryId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                LogUtils.logError("SCHEDULER", "isExistRecordTypeByUserIdAndContent在" + Thread.currentThread().getName());
                // Matches by content within one category among non-deleted types of the user; any
                // match emits true.
                int size = daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.UserId.eq(userId), RecordTypeDao.Properties.Content.eq(content), RecordTypeDao.Properties.CategoryId.eq(categoryId),RecordTypeDao.Properties.Dtime.eq(0)).build().list().size();
                if(size==0){
                    emitter.onNext(false);
                }else{
                    emitter.onNext(true);
                }
            }
        });
    }

    public boolean isExistRecordType(final int userId, final String content, final int categoryId, String uuid) {
        // Excluding the given uuid lets an edited type keep its own name. For example, renaming
        // type A to its current content finds only A itself, which is excluded, so the result is
        // false.
        int size = daoSession.getRecordTypeDao().queryBuilder().where(RecordTypeDao.Properties.UserId.eq(userId), RecordTypeDao.Properties.Content.eq(content), RecordTypeDao.Properties.CategoryId.eq(categoryId),RecordTypeDao.Properties.Uuid.notEq(uuid),RecordTypeDao.Properties.Dtime.eq(0)).build().list().size();
        if(size==0){
            return false;
        }
        return true;
    }

    public Observable<RecordType> deleteRecordTypeRx(final RecordType recordType) {
        return Observable.create(new ObservableOnSubscribe<RecordType>() {
            @Override
            public void subscribe(ObservableEmitter<RecordType> emitter) throws Exception {
                // Persists the object's current fields with update and emits the same instance, so
                // the caller sees the values it set.
                daoSession.getRecordTypeDao().update(recordType);
                emitter.onNext(recordType);
            }
        });
    }

    public Observable<Boolean> deleteRecordTypesRx(final List<RecordType> recordTypes) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // All objects are updated in one transaction; true is emitted only if no exception
                // escapes.
                daoSession.getRecordTypeDao().updateInTx(recordTypes);
                emitter.onNext(true);
            }
        });
    }
}

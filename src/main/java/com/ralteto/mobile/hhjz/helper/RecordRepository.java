/*
 * Stores and reads bookkeeping records, and the accounts and record images tied to them, through
 * one greenDAO session fetched once at construction. Queries use greenDAO query builders, raw
 * where-clauses and plain SQLite SQL run on the session's database. Most reads are limited to one
 * user and to rows whose dtime is 0, and many also to flow 1. The Observable methods wrap the same
 * work in Observable.create, so the query or write runs again on each subscription. The currency
 * updates rewrite money fields with a rate of 1.0 and save binlog entries through the binlog
 * controller after the rows are written.
 */
package com.ralteto.mobile.hhjz.helper;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.ralteto.mobile.hhjz.bean.AccountMoney;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.manager.greendao.AccountDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.RecordDao;
import com.ralteto.mobile.hhjz.manager.greendao.RecordImageDao;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.BinLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordMoney;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordMoneyV2;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportCategory;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository over the record table, with a few account and record-image operations; every method
 * goes through the session held in daoSession, so each instance works on the database the provider
 * returned when it was built.
 */
public class RecordRepository {
    /**
     * Set once in the constructor and used by every query and write; there is no setter, so an
     * instance keeps the session it was created with.
     */
    private DaoSession daoSession;

    /**
     * Takes the session from the AppDatabaseProvider singleton, so the provider must be able to
     * supply a session before any repository is created.
     */
    public RecordRepository() {
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * Returns every non-deleted record of one user in one account, of any flow and in no set
     * order; an account with no records gives an empty list.
     */
    public List<Record> getRecordsByAccount(int user_id, String account_id) {
        return daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(user_id),
                        RecordDao.Properties.deletedTime.eq(0),
                        RecordDao.Properties.accountId.eq(account_id)
                )
                .build().list();
    }

    /**
     * Counts with the same filter as loadRecordsInRange: both create_time bounds are inclusive and
     * are compared as given, and only flow 1, non-deleted rows on the given show_page are counted.
     */
    public long countRecordsInRange(int userId, long createTimeFrom, long createTimeTo, int showPage) {
        return daoSession.getRecordDao().queryBuilder().where(
                RecordDao.Properties.userId.eq(userId),
                RecordDao.Properties.createTime.ge(createTimeFrom),
                RecordDao.Properties.createTime.le(createTimeTo),
                RecordDao.Properties.flow.eq(1),
                RecordDao.Properties.showPage.eq(showPage),
                RecordDao.Properties.deletedTime.eq(0))
                .count();
    }

    /**
     * Counts all of the user's records whose dtime is 0, across every flow and show_page.
     */
    public long countRecords(int userId) {
        return daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(userId),
                        RecordDao.Properties.deletedTime.eq(0)
                ).count();
    }

    /**
     * Lists flow 1, non-deleted records on one show_page whose create_time lies in the inclusive
     * range, timing the query so its size and duration can be logged.
     */
    public List<Record> loadRecordsInRange(int userId, long createTimeFrom, long createTimeTo, int showPage) {
        long millis = System.currentTimeMillis();
        List<Record> records = daoSession
                .getRecordDao()
                .queryBuilder()
                .where(RecordDao.Properties.userId.eq(userId),
                        RecordDao.Properties.createTime.ge(createTimeFrom),
                        RecordDao.Properties.createTime.le(createTimeTo),
                        RecordDao.Properties.flow.eq(1),
                        RecordDao.Properties.showPage.eq(showPage),
                        RecordDao.Properties.deletedTime.eq(0)
                ).build().list();
        // Debug log only; the list is returned unchanged whether it is empty or not.
        Log.d("RCID1", "getRecords size:" + records.size() + "  duration:" + (System.currentTimeMillis() - millis));
        return records;
    }

    /**
     * Counts the current user's flow 1, non-deleted records on show_page that are at or after
     * create_time, which gives how many rows are newer than or equal to a given point.
     */
    public long countRecordsAtTime(long create_time, int show_page) {
        return daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(CurrentUser.getUserId()),
                        RecordDao.Properties.flow.eq(1),
                        RecordDao.Properties.createTime.ge(create_time),
                        RecordDao.Properties.showPage.eq(show_page),
                        RecordDao.Properties.deletedTime.eq(0)
                ).count();
    }

    /**
     * The category_id argument is matched against the show_page column, together with the current
     * user, flow 1 and dtime 0.
     */
    public long countRecordsByCategory(int category_id) {
        return daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(CurrentUser.getUserId()),
                        RecordDao.Properties.flow.eq(1),
                        RecordDao.Properties.showPage.eq(category_id),
                        RecordDao.Properties.deletedTime.eq(0)
                ).count();
    }

    /**
     * Counts the current user's flow 1, non-deleted records on show_page 2 that carry the given
     * star autokid.
     */
    public long countRecordsByStarAutokid(long starAutokid) {
        return daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(CurrentUser.getUserId()),
                        RecordDao.Properties.flow.eq(1),
                        RecordDao.Properties.userStarAutokid.eq(starAutokid),
                        RecordDao.Properties.showPage.eq(2),
                        RecordDao.Properties.deletedTime.eq(0)
                ).count();
    }

    /**
     * 分页查询记录
     *
     * @param user_id     用户id
     * @param create_time 只查询早于这个时间的记录
     * @param limit       每页的数量
     */
    public List<Record> getRecordsBeforeTime(int user_id, long create_time, int limit) {
        // greenDAO appends this where-clause to its own select. create_time is strictly less than
        // the bound and there is no flow or show_page filter, so paging works by passing the
        // create_time of the last row of one page as the bound of the next; with limit 3 and
        // create_times 9,8,7,6 the first call returns 9,8,7 and a call with 7 returns 6.
        return daoSession.getRecordDao().queryRaw(" where user_id=? and create_time<? and dtime=0 order by create_time desc limit ?", String.valueOf(user_id), String.valueOf(create_time), String.valueOf(limit));
    }

    /**
     * Same keyset paging as getRecordsBeforeTime, but limited to flow 1 rows on one show_page; the
     * four arguments are bound in the order user_id, show_page, create_time, limit to match the
     * placeholders.
     */
    public List<Record> getRecordsByPage(int user_id, long create_time, int limit, int show_page) {
        return daoSession.getRecordDao().queryRaw(" where user_id=? and show_page=? and create_time<? and flow=1 and dtime=0 order by create_time desc limit ?", String.valueOf(user_id), String.valueOf(show_page), String.valueOf(create_time), String.valueOf(limit));
    }

    /**
     * Filters on rtime, which is compared in seconds, so the millisecond bounds are divided by
     * 1000; between is inclusive, so 5999 ms becomes 5 and a record at rtime 5 is still included.
     */
    public Observable<List<Record>> observeRecordsInRange(int userId, long createTimeFrom, long createTimeTo) {
        return Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter) throws Exception {
                List<Record> records = daoSession
                        .getRecordDao()
                        .queryBuilder()
                        .where(RecordDao.Properties.userId.eq(userId),
                                RecordDao.Properties.recordedTime.between(createTimeFrom / 1000, createTimeTo / 1000),
                                RecordDao.Properties.flow.eq(1),
                                RecordDao.Properties.deletedTime.eq(0)
                        ).build().list();
                // Emits the one list and then completes, so a single subscription yields exactly
                // one value.
                emitter.onNext(records);
                emitter.onComplete();
            }
        });
    }

    /**
     * Lists one account's non-deleted records of any flow, newest rtime first, with the
     * millisecond bounds turned into seconds for the inclusive rtime range; isCredit is not read
     * by the query.
     */
    public Observable<List<Record>> observeRecordsByAccountAndTime(int userId, String accountId, long createTimeFrom, long createTimeTo, boolean isCredit) {
        return Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter) throws Exception {
                List<Record> records = daoSession.getRecordDao().queryBuilder()
                        .where(RecordDao.Properties.userId.eq(userId),
                                RecordDao.Properties.accountId.eq(accountId),
                                RecordDao.Properties.recordedTime.between(createTimeFrom / 1000, createTimeTo / 1000),
                                RecordDao.Properties.deletedTime.eq(0)
                        )
                        .orderDesc(RecordDao.Properties.recordedTime)
                        .build().list();
                // RxJava 2 rejects null in onNext, so a null result is turned into an empty list
                // before emitting.
                if (records == null) {
                    records = new ArrayList<>();
                }
                emitter.onNext(records);
            }
        });
    }

    /**
     * The bounds are applied to ctime in seconds, and every uuid passed in conditions is left out;
     * there is no dtime filter here, so deleted rows are included.
     */
    public Observable<List<Record>> observeRecordsByFilter(int userId, long createTimeFrom, long createTimeTo, Object... conditions) {
        return Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter) throws Exception {
                List<Record> records = daoSession.getRecordDao().queryBuilder()
                        .where(RecordDao.Properties.userId.eq(userId),
                                RecordDao.Properties.createdTime.between(createTimeFrom / 1000, createTimeTo / 1000),
                                RecordDao.Properties.uuid.notIn(conditions)
                        )
                        .build().list();
                // Same null-to-empty guard as above, keeping onNext away from a null value.
                if (records == null) {
                    records = new ArrayList<>();
                }
                emitter.onNext(records);
            }
        });
    }

    /**
     * create_time bounds are inclusive and used as given, not divided by 1000; only the current
     * user's flow 1, non-deleted records on show_page 2 with the given star autokid are returned.
     */
    public List<Record> getRecordsByStarInRange(long star_autokid, long create_time_from, long create_time_to) {
        int userId = CurrentUser.getUserId();
        return daoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.userId.eq(userId),
                RecordDao.Properties.createTime.between(create_time_from, create_time_to),
                RecordDao.Properties.flow.eq(1),
                RecordDao.Properties.showPage.eq(2),
                RecordDao.Properties.userStarAutokid.eq(star_autokid),
                RecordDao.Properties.deletedTime.eq(0))
                .build().list();
    }

    /**
     * Emits the user's non-deleted records of the given flow, newest rtime first.
     */
    public Observable<List<Record>> observeRecordsByType(int userId, int flow) {
        return Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter) throws Exception {
                List<Record> records = daoSession.getRecordDao().queryBuilder().where(
                        RecordDao.Properties.userId.eq(userId),
                        RecordDao.Properties.deletedTime.eq(0),
                        RecordDao.Properties.flow.eq(flow)
                ).orderDesc(RecordDao.Properties.recordedTime).list();
                // Both branches emit, the null case as an empty list, so subscribers always get
                // one list.
                if (records == null) {
                    records = new ArrayList<>();
                    emitter.onNext(records);
                } else {
                    emitter.onNext(records);
                }
            }
        });
    }

    /**
     * Runs over non-deleted records of every user and copies each record_money into the account
     * and rate money fields with both rates set to 1.0, then writes them all back.
     */
    public void fillAccountMoney() {
        List<Record> records = daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.deletedTime.eq(0))
                .build().list();
        if (records == null || records.size() == 0) {
            return;
        }
        // Each record is handled on its own, so one bad amount does not stop the loop.
        for (Record record : records) {
            try {
                // record_money is stored as text; "12.50" parses to 12.5, which then goes into
                // account_money and rate_money. A null or non-numeric value throws, the catch
                // skips that record's updates, and the record is still written back unchanged.
                double record_money = Double.valueOf(record.getRecord_money());
                record.setAccount_money(record_money);
                record.setAccount_exchange_rate(1.0d);
                record.setRate_money(record_money);
                record.setRate(1.0d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One transaction for the whole list, so the rows are either all written or none are.
        daoSession.getRecordDao().insertOrReplaceInTx(records);
    }

    /**
     * Writes the record with a plain insert and emits the same object; if a row with that key
     * already exists the insert throws and the exception reaches subscribers through onError.
     */
    public Observable<Record> observeDeleteRecord(final Record record) {
        return Observable.create(new ObservableOnSubscribe<Record>() {
            @Override
            public void subscribe(ObservableEmitter<Record> emitter) throws Exception {
                // Plain insert, not insert-or-replace, so this only succeeds for a key that is not
                // yet in the table.
                daoSession.getRecordDao().insert(record);
                emitter.onNext(record);
            }
        });
    }

    /**
     * Inserts the whole list in one transaction; a duplicate key makes the transaction fail, so
     * none of the list is stored.
     */
    public void insertRecords(List<Record> records) {
        daoSession.getRecordDao().insertInTx(records);
    }

    /**
     * Insert-or-replace in one transaction, so records that are new are added and existing ones
     * are overwritten by key.
     */
    public void updateRecords(List<Record> records) {
        daoSession.getRecordDao().insertOrReplaceInTx(records);
    }

    /**
     * insertOrReplace returns the SQLite row id of the written row, so any positive id is reported
     * as success.
     */
    public Boolean saveRecord(Record record) {
        return daoSession.getRecordDao().insertOrReplace(record) > 0;
    }

    /**
     * Writes the given records back with insert-or-replace; no row is removed, so whatever
     * deletion time the caller set on each record is what gets stored.
     */
    public void deleteRecords(Record... records) {
        daoSession.getRecordDao().insertOrReplaceInTx(records);
    }

    /**
     * Runs saveRecord at subscription time and emits its result; the write happens once per
     * subscription.
     */
    public Observable<Boolean> observeSaveRecord(final Record record) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(saveRecord(record));
            }
        });
    }

    /**
     * The currency is read when this method is called, not when the Observable is subscribed, so a
     * later currency change is not seen by an existing Observable.
     */
    public Observable<Boolean> observeNoRecords() {
        // CurrentUser.getCurrentUser() must return a user here, before subscription, or this call
        // fails right away.
        String currentCurrency = CurrentUser.getCurrentUser().getCurrent_currency();
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // 是否没有币种与当前币种不同的记录
                List<Record> records = daoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.userId.eq(CurrentUser.getUserId()))
                        .where(RecordDao.Properties.deletedTime.eq(0))
                        .whereOr(RecordDao.Properties.recordCurrency.notEq(currentCurrency),
                                RecordDao.Properties.accountCurrency.notEq(currentCurrency),
                                RecordDao.Properties.rateCurrency.notEq(currentCurrency))
                        .build().list();
                // Emits true when no non-deleted record of the user has any of its three currency
                // columns different from the current one; in SQL a NULL column never satisfies a
                // not-equal test, so rows with missing currencies do not count as different.
                emitter.onNext(records == null || records.size() == 0);
            }
        });
    }

    /**
     * Counts the user's flow 1 records without a dtime filter, so records marked deleted still
     * make this emit true.
     */
    public Observable<Boolean> observeHasRecords(final int userId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // A count query avoids loading rows; only whether it is zero matters.
                long count = daoSession.getRecordDao().queryBuilder()
                        .where(RecordDao.Properties.userId.eq(userId), RecordDao.Properties.flow.eq(1))
                        .count();
                if (count == 0) {
                    emitter.onNext(false);
                } else {
                    emitter.onNext(true);
                }
                emitter.onComplete();
            }
        });

    }

    /**
     * Full-text search over the user's non-deleted records that are not flow 3, matching either
     * the record's own content or the content of its record type, and emits the matches newest
     * rtime first.
     */
    public Observable<List<Record>> searchRecords(final int user_id, final String content) {
        return Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter) throws Exception {
                List<Record> list = new ArrayList<>();
                //查询备注
                String sql = "select * from record where record.user_id=" + user_id + " and record.dtime=0 and record.flow!=3 and record.content like ?";
                //根据记录种类
                String sql2 = "select " + buildRecordColumns() + " from record , record_type where record.record_type=record_type.uuid and record.user_id=" + user_id + " and record_type.user_id=" + user_id + " and record.dtime=0 and record_type.dtime=0 and record.flow!=3 and (record.content like ? or  record_type.content like ?)";
                // union, not union all, so a record matching both by its own content and through
                // its record type appears once. buildRecordColumns lists only record columns,
                // which keeps the joined select the same shape as select * from record, as union
                // requires.
                sql = sql + " union " + sql2 + " order by record.rtime desc";
                // Wraps the search text for a substring LIKE match, so "tea" becomes "%tea%"; an
                // empty string matches every row.
                String pattern = "%" + content + "%";
                // Three placeholders are bound: one in the first select and two in the joined
                // select, all to the same pattern.
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{pattern, pattern, pattern});
                // Each row is copied field by field into a new Record using the DAO's column
                // names, so a renamed column in the DAO is picked up here as well.
                while (cursor.moveToNext()) {
                    Record record = new Record();
                    record.uuid = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.uuid.columnName));
                    record.user_id = cursor.getInt(cursor.getColumnIndex(RecordDao.Properties.userId.columnName));
                    record.transfer_rid = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.transferRid.columnName));
                    record.record_money = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.recordMoney.columnName));
                    record.record_currency = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.recordCurrency.columnName));
                    record.record_type = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.recordType.columnName));
                    record.category_id = cursor.getInt(cursor.getColumnIndex(RecordDao.Properties.categoryId.columnName));
                    record.account_id = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.accountId.columnName));
                    record.star_autokids = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.starAutokids.columnName));
                    record.flow = cursor.getInt(cursor.getColumnIndex(RecordDao.Properties.flow.columnName));
                    record.income = cursor.getInt(cursor.getColumnIndex(RecordDao.Properties.income.columnName));
                    record.content = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.content.columnName));
                    record.image = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.image.columnName));
                    record.img_width = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.imgWidth.columnName));
                    record.img_height = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.imgHeight.columnName));
                    record.ctime = cursor.getLong(cursor.getColumnIndex(RecordDao.Properties.createdTime.columnName));
                    record.setCreate_time(cursor.getLong(cursor.getColumnIndex(RecordDao.Properties.createTime.columnName)));
                    record.mtime = cursor.getLong(cursor.getColumnIndex(RecordDao.Properties.modifiedTime.columnName));
                    record.rtime = cursor.getLong(cursor.getColumnIndex(RecordDao.Properties.recordedTime.columnName));
                    record.dtime = cursor.getLong(cursor.getColumnIndex(RecordDao.Properties.deletedTime.columnName));
                    record.is_synced = cursor.getInt(cursor.getColumnIndex(RecordDao.Properties.isSynced.columnName));
                    record.account_exchange_rate = cursor.getDouble(cursor.getColumnIndex(RecordDao.Properties.accountExchangeRate.columnName));
                    record.account_money = cursor.getDouble(cursor.getColumnIndex(RecordDao.Properties.accountMoney.columnName));
                    record.account_currency = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.accountCurrency.columnName));
                    record.rate_currency = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.rateCurrency.columnName));
                    record.rate_money = cursor.getDouble(cursor.getColumnIndex(RecordDao.Properties.rateMoney.columnName));
                    record.rate = cursor.getDouble(cursor.getColumnIndex(RecordDao.Properties.rate.columnName));
                    list.add(record);
                }
                // The cursor is closed after the loop; an exception while reading a row skips this
                // close.
                cursor.close();
                emitter.onNext(list);
            }
        });
    }

    /**
     * Sets every non-deleted account of the current user to the new currency, stamps its mtime in
     * seconds and queues an update binlog for it, then writes the accounts before saving the
     * binlogs.
     */
    public Observable<Boolean> observeUpdateAccountCurrency(final String currency) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Only accounts whose dtime is 0 are changed; deleted accounts keep their old
                // currency.
                List<Account> accounts = daoSession.getAccountDao().queryBuilder()
                        .where(AccountDao.Properties.userId.eq(CurrentUser.getUserId()))
                        .where(AccountDao.Properties.dtime.eq(0))
                        .build().list();
                List<BinLog> data = new ArrayList<>();
                for (Account account : accounts) {
                    account.setCurrency(currency);
                    account.setMtime(DateUtils2.getCurrentSeconds());
                    // The binlog is built from the account after its currency and mtime are set,
                    // so the log carries the new values.
                    data.add(HelperRegistry.getBinLogController().createAccountBinLog(account, "update"));
                }
                // Accounts are stored in one transaction before the binlogs are saved; if this
                // write fails, no binlog is saved for them.
                daoSession.getAccountDao().insertOrReplaceInTx(accounts);
                HelperRegistry.getBinLogController().saveBinLogs(data);
                emitter.onNext(true);
            }
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Loads the current user's accounts and non-deleted records, then rewrites both to the new
     * currency in one zip step, so the records and accounts are changed together and all their
     * binlogs are saved in a single call.
     */
    public Observable<Boolean> observeUpdateAllCurrency(final String currency) {
        Observable<List<Account>> accountsObservable = Observable.create(new ObservableOnSubscribe<List<Account>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Account>> emitter) throws Exception {
                List<Account> accounts = daoSession.getAccountDao().queryBuilder()
                        .where(AccountDao.Properties.userId.eq(CurrentUser.getUserId()))
                        .where(AccountDao.Properties.dtime.eq(0))
                        .build().list();
                if (accounts == null) {
                    accounts = new ArrayList<>();
                }
                emitter.onNext(accounts);
            }
        });
        Observable<List<Record>> recordsObservable = Observable.create(new ObservableOnSubscribe<List<Record>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Record>> emitter) throws Exception {
                List<Record> records = daoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.userId.eq(CurrentUser.getUserId()))
                        .where(RecordDao.Properties.deletedTime.eq(0))
                        .build().list();
                if (records == null) {
                    records = new ArrayList<>();
                }
                emitter.onNext(records);
            }
        });
        // zip calls the function once both sources have emitted their first list, pairing the
        // accounts with the records.
        return Observable.zip(accountsObservable, recordsObservable, new BiFunction<List<Account>, List<Record>, Boolean>() {
            @Override
            public Boolean apply(List<Account> accounts, List<Record> records) throws Exception {
                List<BinLog> data = new ArrayList<>();
                // Every record is set to the new currency with rate 1.0, so account money and rate
                // money both equal the parsed record_money.
                for (Record record : records) {
                    record.setRecord_currency(currency);
                    // Starts at 0 so a record whose record_money cannot be parsed gets 0 in
                    // account_money and rate_money instead of keeping its old amounts.
                    double account_money = 0D;
                    try {
                        account_money = Double.valueOf(record.getRecord_money());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    record.setAccount_money(account_money);
                    record.setAccount_exchange_rate(1.0);
                    record.setAccount_currency(currency);
                    record.setRate_currency(currency);
                    record.setRate_money(account_money);
                    record.setRate(1.0);
                    record.setMtime(DateUtils2.getCurrentSeconds());
                    data.add(HelperRegistry.getBinLogController().createRecordBinLog(record, "update"));
                }
                // Records are stored before the accounts; both writes finish before any binlog is
                // saved.
                daoSession.getRecordDao().insertOrReplaceInTx(records);
                for (Account account : accounts) {
                    account.setCurrency(currency);
                    account.setMtime(DateUtils2.getCurrentSeconds());
                    data.add(HelperRegistry.getBinLogController().createAccountBinLog(account, "update"));
                }
                daoSession.getAccountDao().insertOrReplaceInTx(accounts);
                // The binlogs of records and accounts are saved together, records first, in the
                // order they were added.
                HelperRegistry.getBinLogController().saveBinLogs(data);
                return true;
            }
        });
    }

    /**
     * Runs the account and record currency updates as two Observables and combines their results.
     */
    public Observable<Boolean> observeUpdateCurrency(final String currency) {
        Observable<Boolean> updateAccountCurrency = observeUpdateAccountCurrency(currency);
        Observable<Boolean> updateRecordCurrency = observeUpdateRecordCurrency(currency);
        // zip subscribes to both sources and emits once each has emitted; the result is true only
        // when both report true.
        return Observable.zip(updateAccountCurrency, updateRecordCurrency, new BiFunction<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean accountsUpdated, Boolean recordsUpdated) throws Exception {
                return accountsUpdated && recordsUpdated;
            }
        });
    }

    /**
     * Starts the batched record rewrite from the current time in milliseconds, so every record
     * with an earlier create_time falls in the first page.
     */
    public Observable<Boolean> observeUpdateRecordCurrency(final String currency) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Runs all batches synchronously inside the subscription before true is emitted.
                updateRecordCurrencyBatch(currency, System.currentTimeMillis());
                emitter.onNext(true);
            }
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Rewrites the current user's records to the new currency 3000 at a time, walking from newest
     * to oldest create_time by recursion until a page comes back empty.
     */
    public void updateRecordCurrencyBatch(String currency, long currentCreateTime) {
        // Uses the keyset paging of getRecordsBeforeTime; deleted rows and all flows are excluded
        // or included exactly as that query decides.
        List<Record> records = getRecordsBeforeTime(CurrentUser.getUserId(),
                currentCreateTime, 3000);
        // An empty page is the end condition of the recursion; 7000 matching records are done in
        // pages of 3000, 3000 and 1000, and the fourth call returns here.
        if (records == null || records.size() == 0) {
            return;
        } else {
            LogUtils.logDebug("updateRecordCurrencyV2", "size:" + records.size());
            List<BinLog> data = new ArrayList<>();
            for (Record record : records) {
                record.setRecord_currency(currency);
                double account_money = 0D;
                try {
                    account_money = Double.valueOf(record.getRecord_money());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                record.setAccount_money(account_money);
                record.setAccount_exchange_rate(1.0);
                record.setAccount_currency(currency);
                record.setRate_currency(currency);
                record.setRate_money(account_money);
                record.setRate(1.0);
                record.setMtime(DateUtils2.getCurrentSeconds());
                data.add(HelperRegistry.getBinLogController().createRecordBinLog(record, "update"));
            }
            // Each page is written and its binlogs saved before the next page is read, so a
            // failure part way leaves earlier pages already changed.
            daoSession.getRecordDao().insertOrReplaceInTx(records);
            HelperRegistry.getBinLogController().saveBinLogs(data);
            // The list is ordered by create_time descending, so its last entry is the oldest, and
            // its create_time becomes the strict upper bound of the next page.
            updateRecordCurrencyBatch(currency, records.get(records.size() - 1).getCreate_time());
        }
    }

    /**
     * Sets a record's image path if it changed and logs the change; it emits true whether or not
     * the record was found or changed.
     */
    public Observable<Boolean> observeUpdateRecordImage(final String uuid, final String imagePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Record record = findRecordByUuid(CurrentUser.getUserId(), uuid);
                if (record != null) {
                    // A null path or one equal to the stored path leaves the row and the binlog
                    // untouched.
                    if (imagePath != null && !imagePath.equals(record.image)) {
                        record.image = imagePath;
                        daoSession.getRecordDao().update(record);
                        // pushed before its upload ended, the record goes again with the next push
                        HelperRegistry.getBinLogController().recordRecordChange(record, "update");
                    }
                }
                // Emitted in every case, so subscribers cannot tell from the value whether an
                // update happened.
                emitter.onNext(true);
            }
        });

    }

    /**
     * Looks the record up by user and uuid and, if present, changes only its is_synced flag; a
     * missing record is ignored.
     */
    public void updateRecordSynced(int user_id, String uuid, int synced) {
        Record record = daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(user_id),
                        RecordDao.Properties.uuid.eq(uuid))
                .build().unique();
        // unique() returns null when nothing matches, which is the no-op case here.
        if (record != null) {
            record.is_synced = synced;
            daoSession.getRecordDao().update(record);
        }
    }

    /**
     * Runs updateRecordSynced at subscription and always emits true.
     */
    public Observable<Boolean> observeUpdateRecordSynced(final int user_id, final String uuid, final int synced) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                updateRecordSynced(user_id, uuid, synced);
                emitter.onNext(true);
            }
        });

    }

    /**
     * Stores a record image by insert-or-replace, skipping images without a path.
     */
    public void saveRecordImage(RecordImage recordImage) {
        // TextUtils.isEmpty is true for both null and "", so neither kind of path is saved.
        if (TextUtils.isEmpty(recordImage.imagePath)) {
            return;
        }
        daoSession.getRecordImageDao().insertOrReplace(recordImage);
    }

    /**
     * detachAll clears the record entities held in the greenDAO session cache; no rows are deleted
     * from the database.
     */
    public void clearRecords() {
        daoSession.getRecordDao().detachAll();
    }

    /**
     * Removes every record of the user from the table, including ones already marked deleted, in
     * one transaction.
     */
    public Observable<Boolean> observeDeleteRecordsByUser(int userId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Loads the rows first because deleteInTx works on entities; a user with no
                // records gives an empty list and nothing is deleted.
                List<Record> records = daoSession.getRecordDao().queryBuilder().where(RecordDao.Properties.userId.eq(userId)).list();
                daoSession.getRecordDao().deleteInTx(records);
                emitter.onNext(true);
            }
        });
    }

    /**
     * Deletes the stored image matching the given image's user id and record id, if there is one,
     * and always emits true.
     */
    public Observable<Boolean> observeDeleteRecordImage(final RecordImage recordImage) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // unique() expects at most one image per user and record pair; more than one match
                // makes greenDAO throw.
                RecordImage image = daoSession.getRecordImageDao().queryBuilder()
                        .where(RecordImageDao.Properties.userId.eq(recordImage.userId),
                                RecordImageDao.Properties.recordId.eq(recordImage.record_id))
                        .build().unique();
                if (image != null) {
                    daoSession.getRecordImageDao().delete(image);
                }
                emitter.onNext(true);
            }
        });
    }

    /**
     * Sums account_money for one account and one income value over non-deleted records. The
     * account id is bound as a parameter while user id and income are ints written into the SQL
     * text.
     */
    public double getAccountMoneySum(int userId, String accountId, int income) {
        String sql = "select sum(account_money) as account_remain_money from record " +
                "where user_id=" + userId + " and account_id=?" +
                " and income=" + income + " and dtime=0";
        double income_sum_money = 0;
        // An aggregate without group by returns exactly one row, so the loop below reads that
        // single sum.
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(accountId)});
        // Starts at 0 and takes the value of the last row read; with the single aggregate row that
        // is the sum itself.
        while (cursor.moveToNext()) {
            income_sum_money = cursor.getDouble(cursor.getColumnIndex("account_remain_money"));
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return income_sum_money;
    }

    /**
     * Same sum as getAccountMoneySum, limited to records whose rtime lies in the inclusive range.
     */
    public double getAccountMoneySumInRange(int userId, String accountId, int income, long createTimeFrom, long createTimeTo) {
        // The rtime bounds are written into the SQL as given, without dividing by 1000, so callers
        // must pass them in the same unit as the rtime column.
        String sql = "select sum(account_money) as account_remain_money from record " +
                "where user_id=" + userId + " and account_id=?" +
                " and income=" + income + " and dtime=0 and (rtime >= " + createTimeFrom + " and rtime <= " + createTimeTo + ")";
        double income_sum_money = 0;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, new String[]{String.valueOf(accountId)});
        while (cursor.moveToNext()) {
            income_sum_money = cursor.getDouble(cursor.getColumnIndex("account_remain_money"));
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return income_sum_money;
    }

    /**
     * Builds an account total from two sums: records with income 1 go into income and records with
     * income 2 into expand; isCredit is copied through unchanged.
     */
    public Observable<AccountMoney> observeAccountMoney(final int userId, final String accountId, final boolean isCredit) {
        return Observable.create(new ObservableOnSubscribe<AccountMoney>() {
            @Override
            public void subscribe(ObservableEmitter<AccountMoney> emitter) throws Exception {
                AccountMoney accountMoney = new AccountMoney();
                accountMoney.isCredit = isCredit;
                // Two separate queries, one per income value, run one after the other on the
                // subscribing thread.
                accountMoney.income = getAccountMoneySum(userId, accountId, 1);
                accountMoney.expand = getAccountMoneySum(userId, accountId, 2);
                emitter.onNext(accountMoney);
            }
        });
    }

    /**
     * Same as observeAccountMoney, with both sums limited to the given rtime range.
     */
    public Observable<AccountMoney> observeAccountMoneyInRange(final int userId, final String accountId, final boolean isCredit, final long createTimeFrom, final long createTimeTo) {
        return Observable.create(new ObservableOnSubscribe<AccountMoney>() {
            @Override
            public void subscribe(ObservableEmitter<AccountMoney> emitter) throws Exception {
                AccountMoney accountMoney = new AccountMoney();
                accountMoney.isCredit = isCredit;
                accountMoney.income = getAccountMoneySumInRange(userId, accountId, 1, createTimeFrom, createTimeTo);
                accountMoney.expand = getAccountMoneySumInRange(userId, accountId, 2, createTimeFrom, createTimeTo);
                emitter.onNext(accountMoney);
            }
        });
    }

    /**
     * Groups the user's flow 1, non-deleted records of one income value in the inclusive rtime
     * range by category, summing rate_money, largest total first.
     */
    public Observable<List<ReportCategory>> observeCategoryReport(final int userId, final long createTimeFrom, final long createTimeTo, final int income) {
        return Observable.create(new ObservableOnSubscribe<List<ReportCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ReportCategory>> emitter) throws Exception {
                List<ReportCategory> list = new ArrayList<>();
                // The bounds are used as given against rtime, not divided by 1000 as in
                // observeRecordMoney.
                String sql = "select category_id,sum(rate_money) as money from record " +
                        "where user_id=" + userId + " and rtime>=" + createTimeFrom +
                        " and rtime<=" + createTimeTo + " and income=" + income +
                        " and dtime=0 and flow=1" +
                        " group by category_id order by money desc";
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
                // On an empty result moveToFirst fails and isAfterLast is already true, so the
                // loop does not run and an empty list is emitted.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int category_id = cursor.getInt(cursor.getColumnIndex(RecordDao.Properties.categoryId.columnName));
                    double money = cursor.getDouble(cursor.getColumnIndex(
                            "money"));
                    ReportCategory report = new ReportCategory();
                    report.setCategoryId(category_id);
                    report.setCategoryMoney(money);
                    list.add(report);
                    cursor.moveToNext();
                }
                cursor.close();
                emitter.onNext(list);
                emitter.onComplete();
            }
        });
    }

    /**
     * Same report as observeCategoryReport, grouped by record type instead of category.
     */
    public Observable<List<ReportRecordType>> observeRecordTypeReport(final int userId, final long createTimeFrom, final long createTimeTo, final int income) {
        return Observable.create(new ObservableOnSubscribe<List<ReportRecordType>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ReportRecordType>> emitter) throws Exception {
                List<ReportRecordType> list = new ArrayList<>();
                // category_id is not in the group by, so SQLite takes it from one row of each
                // record-type group; it is only meaningful when all records of a type share a
                // category.
                String sql = "select record_type,category_id,sum(rate_money) as money from record " +
                        "where user_id=" + userId + " and rtime>=" + createTimeFrom +
                        " and rtime<=" + createTimeTo + " and income=" + income +
                        " and dtime=0 and flow=1" +
                        " group by record_type order by money desc";
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String record_type = cursor.getString(cursor.getColumnIndex(RecordDao.Properties.recordType.columnName));
                    int category_id = cursor.getInt(cursor.getColumnIndex(RecordDao.Properties.categoryId.columnName));
                    double money = cursor.getDouble(cursor.getColumnIndex(
                            "money"));
                    ReportRecordType report = new ReportRecordType();
                    report.setRateMoney(money);
                    report.setRecordTypeId(record_type);
                    report.setCategoryId(category_id);
                    list.add(report);
                    cursor.moveToNext();
                }
                cursor.close();
                emitter.onNext(list);
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns the newest create_time among the user's non-deleted records on one show_page, or 0
     * if the cursor yields no row.
     */
    public long getMaxCreateTime(int userId, int showPage) {
        long maxCreateTime = 0L;
        String sql = "select max(create_time) as max_create_time from record where user_id=" + userId + " and dtime=0 and show_page=" + showPage;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        // The aggregate yields one row, and the loop keeps its value.
        while (cursor.moveToNext()) {
            maxCreateTime = cursor.getLong(cursor.getColumnIndex("max_create_time"));
        }
        cursor.close();
        return maxCreateTime;
    }

    /**
     * Mirror of getMaxCreateTime using min, so it gives the oldest create_time for that user and
     * show_page.
     */
    public long getMinCreateTime(int userId, int showPage) {
        long minCreateTime = 0L;
        String sql = "select min(create_time) as min_create_time from record where user_id=" + userId + " and dtime=0 and show_page=" + showPage;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            minCreateTime = cursor.getLong(cursor.getColumnIndex("min_create_time"));
        }
        cursor.close();
        return minCreateTime;
    }

    /**
     * Oldest create_time among the current user's non-deleted show_page 2 records that carry the
     * given star autokid.
     */
    public long getMinCreateTimeByStar(long user_star_autokid) {
        String sql = "select min(create_time) as min_create_time from record where user_id=" + CurrentUser.getUserId() + " and show_page=2 and user_star_autokid=" + user_star_autokid + " and dtime=0";
        long minCreateTime = 0;
        Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            minCreateTime = cursor.getLong(cursor.getColumnIndex("min_create_time"));
        }
        cursor.close();
        return minCreateTime;
    }


    /**
     * Sums rate_money of the user's flow 1, non-deleted records of one income value, with the
     * millisecond bounds turned into seconds.
     */
    public Observable<RecordMoney> observeRecordMoney(final int userId, final long createTimeFrom, final long createTimeTo, final int income) {
        return Observable.create(new ObservableOnSubscribe<RecordMoney>() {
            @Override
            public void subscribe(ObservableEmitter<RecordMoney> emitter) throws Exception {
                RecordMoney recordMoney = new RecordMoney();
                recordMoney.income = income;
                // The range is half open: rtime at the start second is counted, rtime at the end
                // second is not, so adjacent ranges do not count a record twice.
                String sql = "select sum(rate_money) as money from record " +
                        "where user_id=" + userId + " and rtime>=" + (createTimeFrom / 1000) +
                        " and rtime<" + (createTimeTo / 1000) +
                        " and dtime=0 and flow=1" +
                        " and income=" + income;
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
                // The aggregate gives one row; if none is read, money keeps the value the
                // RecordMoney constructor gave it.
                if (cursor.moveToNext()) {
                    recordMoney.money = cursor.getDouble(cursor.getColumnIndex("money"));
                }
                cursor.close();
                emitter.onNext(recordMoney);
            }
        });
    }

    /**
     * Returns both totals in one query: the sum for income 1 and the sum for income 2 over the
     * same half-open second range.
     */
    public Observable<RecordMoneyV2> observeRecordMoneyV2(final int userId, final long createTimeFrom, final long createTimeTo) {
        return Observable.create(new ObservableOnSubscribe<RecordMoneyV2>() {
            @Override
            public void subscribe(ObservableEmitter<RecordMoneyV2> emitter) throws Exception {
                String sql1 = "select sum(rate_money) as money from record " +
                        "where user_id=" + userId + " and rtime>=" + (createTimeFrom / 1000) +
                        " and rtime<" + (createTimeTo / 1000) +
                        " and dtime=0 and flow=1" +
                        " and income=1";
                String sql2 = "select sum(rate_money) as money from record " +
                        "where user_id=" + userId + " and rtime>=" + (createTimeFrom / 1000) +
                        " and rtime<" + (createTimeTo / 1000) +
                        " and dtime=0 and flow=1" +
                        " and income=2";
                // union all keeps both rows even if the two sums are equal, where plain union
                // would merge them into one.
                String sql = sql1 + " union all " + sql2;
                List<Double> list = new ArrayList<>();
                Cursor cursor = daoSession.getDatabase().rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    double money = cursor.getDouble(cursor.getColumnIndex("money"));
                    list.add(money);
                }
                cursor.close();
                // The code takes the first row as the income 1 sum and the second as the income 2
                // sum; fewer rows fall back to 0.0 for the missing values.
                if (list.size() == 0) {
                    emitter.onNext(new RecordMoneyV2(0.0, 0.0));
                    return;
                }
                // With a single row, its value is used as the first argument and the second
                // defaults to 0.0.
                if (list.size() == 1) {
                    emitter.onNext(new RecordMoneyV2(list.get(0), 0.0));
                    return;
                }
                emitter.onNext(new RecordMoneyV2(list.get(0), list.get(1)));
            }
        }).compose(RxSchedulers.applySchedulers());
    }

    /**
     * Returns the first non-deleted record of the user matching flow, income and transfer_rid, or
     * null when none matches; with several matches the first in query order is returned.
     */
    public Record findRecord(int user_id, int flow, int income, String transfer_rid) {
        List<Record> list = daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(user_id))
                .where(RecordDao.Properties.deletedTime.eq(0))
                .where(RecordDao.Properties.flow.eq(flow))
                .where(RecordDao.Properties.income.eq(income))
                .where(RecordDao.Properties.transferRid.eq(transfer_rid))
                .build().list();
        // An empty result gives null, so callers must check before use.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Looks a record up by user and uuid, including deleted ones; unique() returns null for no
     * match and throws if more than one row matches.
     */
    public Record findRecordByUuid(int user_id, String uuid) {
        return daoSession.getRecordDao().queryBuilder()
                .where(RecordDao.Properties.userId.eq(user_id),
                        RecordDao.Properties.uuid.eq(uuid)
                )
                .build().forCurrentThread().unique();
    }

    /**
     * Finds the other record of the same transfer: same transfer_rid and flow 2 but a different
     * uuid, non-deleted.
     */
    public Observable<Record> observeTransferRecord(final int userId, final String uuid, final String transferRid) {
        return Observable.create(new ObservableOnSubscribe<Record>() {
            @Override
            public void subscribe(ObservableEmitter<Record> emitter) throws Exception {
                //同一转账的另一条记录
                Record record = daoSession.getRecordDao().queryBuilder()
                        .where(RecordDao.Properties.userId.eq(userId),
                                RecordDao.Properties.uuid.notEq(uuid),
                                RecordDao.Properties.flow.eq(2),
                                RecordDao.Properties.transferRid.eq(transferRid),
                                RecordDao.Properties.deletedTime.eq(0)
                        ).build().unique();
                // RxJava 2 does not allow null in onNext, so a missing match is emitted as an
                // empty new Record instead.
                if (record == null) {
                    record = new Record();
                }
                emitter.onNext(record);
            }
        });
    }

    /**
     * Builds a select list of every record column prefixed with the table name, used where record
     * is joined with another table so column names stay unambiguous.
     */
    public String buildRecordColumns() {
        String[] cols = daoSession.getRecordDao().getAllColumns();
        StringBuilder builder = new StringBuilder();
        for (String col : cols) {
            builder.append("record.");
            builder.append(col);
            builder.append(",");
        }
        // Drops the trailing comma; columns uuid and user_id give "record.uuid,record.user_id".
        // The DAO must report at least one column, since an empty builder makes this call throw.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}

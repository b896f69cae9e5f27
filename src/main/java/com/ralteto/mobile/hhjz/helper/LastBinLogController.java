/*
 * Keeps per-user sync checkpoints. Each LastBinLog pairs a user and an sqltag with the last synced
 * id, and the update form also stores the table and the next SQL. getLastBinLog reads one
 * checkpoint by user and sqltag, and getLastBinLogList reads all of a table's checkpoints.
 * clearLastBinLogs removes a user's checkpoints for three tables inside an Observable that runs on
 * subscription.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.manager.greendao.LastBinLogDao;
import com.ralteto.mobile.hhjz.table.LastBinLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * @描述 存储最后一条Binlog日志
 */
public class LastBinLogController
{
    private DaoSession daoSession;

    public LastBinLogController() {
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * 清除指定用户 record、account、record_type 表的最后同步日志
     */
    public Observable<Boolean> clearLastBinLogs(final int userid) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Chained where calls are ANDed, so only this user's record, account and
                // record_type rows are removed. Checkpoints for other tables and other users stay.
                List<LastBinLog> results = daoSession.getLastBinLogDao().queryBuilder()
                        .where(LastBinLogDao.Properties.userId.eq(userid))
                        .where(LastBinLogDao.Properties.table.in("record", "account", "record_type"))
                        .list();
                daoSession.getLastBinLogDao().deleteInTx(results);

                emitter.onNext(true);
            }
        });
    }

    public LastBinLog getLastBinLog(int userid, String sqltag) {
        // unique() returns null when no row matches and throws when several rows share the user
        // and sqltag.
        return daoSession.getLastBinLogDao().queryBuilder()
                .where(LastBinLogDao.Properties.userId.eq(userid),
                        LastBinLogDao.Properties.sqltag.eq(sqltag))
                .build()
                .unique();
    }

    public List<LastBinLog> getLastBinLogList(int userid, String tableName) {
        return daoSession.getLastBinLogDao().queryBuilder()
                .where(LastBinLogDao.Properties.userId.eq(userid),
                        LastBinLogDao.Properties.table.eq(tableName))
                .build()
                .forCurrentThread()
                .list();
    }

    //保存最后一条同步日志
    public boolean insertLastBinLog(int userid, String sqltag, long lastid) {
        LastBinLog lastBinLog = new LastBinLog(userid, sqltag, lastid);
        // A positive row id counts as success.
        long result = daoSession.getLastBinLogDao().insertOrReplace(lastBinLog);
        return result > 0;
    }

    public boolean updateLastBinLog(int userid, String table, String sqltag, long lastid, String nextsql) {
        LastBinLog lastBinLog = new LastBinLog(userid, sqltag, table, lastid, nextsql);
        LogUtils.logDebug("DataSyncController", "updateLastLog:" + sqltag + " --" + nextsql);
        // Writes through insertOrReplace like insertLastBinLog, and also carries the table and
        // nextsql.
        long result = daoSession.getLastBinLogDao().insertOrReplace(lastBinLog);
        return result > 0;
    }
}

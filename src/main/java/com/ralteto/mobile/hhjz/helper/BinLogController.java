/*
 * Builds and stores BinLog rows that record local changes to accounts, records, chat logs,
 * interactions, chat backgrounds and record types, to be read back per user or per user and
 * content id. Each recordXChange method builds a log and writes it through saveBinLog. The log
 * uses the entity's uuid as cid, a fixed table name, the caller's action and the entity as JSON.
 * The createX methods only build the log, which lets callers collect several and write them at
 * once with saveBinLogs.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.BinLogDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.BinLog;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.bean.ChatBgBean;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;

import java.util.List;

/**
 * @描述 用来实现用户增量更新的脏数据保存和操作控制器
 */
public class BinLogController {

    /**
     * A public monitor for callers to coordinate on; no method in this class synchronizes on it.
     */
    public final Object lock = new Object();

    private DaoSession daoSession;

    public BinLogController() {
        daoSession = AppDatabaseProvider.getInstance().getSession();
    }

    /**
     * 按 binlog_id 删除binlog
     */
    public void deleteBinLog(String binlog_id) {
        // Deletes by primary key; a binlog_id with no matching row leaves the table unchanged.
        daoSession.getBinLogDao().deleteByKey(binlog_id);
    }

    public BinLog createAccountBinLog(Account account, String action) {
        BinLog binLog = new BinLog();
        // Every log in this class takes its binlog_id from FileNameUtil.getDeviceId, and that id
        // is the key deleteBinLog removes by.
        binLog.binlog_id = FileNameUtil.getDeviceId();
        binLog.cid = account.uuid;
        binLog.user_id = account.user_id;
        binLog.table_name = "account";
        binLog.action = action;
        binLog.data = JsonUtils.toJson(account);
        LogUtils.logDebug("getAccountBinLog", "binlog_id:" + binLog.binlog_id);
        return binLog;
    }

    public List<BinLog> getBinLogsByUser(int userId) {
        // Filters by user only, so logs of every table name are returned together.
        return daoSession.getBinLogDao().queryBuilder().where(BinLogDao.Properties.userId.eq(userId))
                .build().list();
    }

    public List<BinLog> getBinLogsByUserAndCid(int userId, String cid) {
        return daoSession.getBinLogDao().queryBuilder().where(BinLogDao.Properties.userId.eq(userId),
                BinLogDao.Properties.cid.eq(cid))
                .build().list();
    }

    public BinLog createChatLogBinLog(ChatLog chatLog, String action) {
        BinLog binLog = new BinLog();
        binLog.binlog_id = FileNameUtil.getDeviceId();
        binLog.cid = chatLog.uuid;
        binLog.user_id = chatLog.user_id;
        binLog.table_name = "reply_record";
        // Chat logs are filed under the table name reply_record, not chat_log.
        binLog.action = action;
        binLog.data = JsonUtils.toJson(chatLog);
        return binLog;
    }

    public BinLog createRecordBinLog(Record record, String action) {
        BinLog binLog = new BinLog();
        binLog.binlog_id = FileNameUtil.getDeviceId();
        binLog.cid = record.uuid;
        binLog.user_id = record.user_id;
        binLog.table_name = "record";
        binLog.action = action;
        binLog.data = JsonUtils.toJson(record);
        LogUtils.logDebug("getRecordBinLog", "binlog_id:" + binLog.binlog_id);
        return binLog;
    }

    public void recordAccountChange(Account account, String action) {
        // Accounts already marked deleted are skipped, so no log is written for them here.
        if (account.isDeleted()) {
            return;
        }
        BinLog log = createAccountBinLog(account, action);
        saveBinLog(log);
    }

    public void recordChatLogChange(ChatLog chatLog, String action) {
        BinLog log = createChatLogBinLog(chatLog, action);
        saveBinLog(log);
    }

    public void recordInteractionChange(Interaction interaction, String action) {
        BinLog log = new BinLog();
        log.binlog_id = FileNameUtil.getDeviceId();
        log.cid = interaction.uuid;
        log.user_id = interaction.user_id;
        log.table_name = "interaction_reply_record";
        log.action = action;
        log.data = JsonUtils.toJson(interaction);
        saveBinLog(log);
    }

    public void recordRecordChange(Record record, String action) {
        BinLog log = createRecordBinLog(record, action);
        saveBinLog(log);
    }

    public void recordChatBgChange(ChatBgBean chatBg, String action) {
        BinLog log = new BinLog();
        log.binlog_id = FileNameUtil.getDeviceId();
        log.cid = chatBg.uuid;
        // user_id is parsed from the bean's value. A non-numeric value throws
        // NumberFormatException before anything is saved.
        log.user_id = Integer.valueOf(chatBg.user_id);
        log.table_name = "user_bgimg";
        log.action = action;
        log.data = JsonUtils.toJson(chatBg);
        saveBinLog(log);
    }

    public boolean saveBinLog(BinLog binLog) {
        // insertOrReplace means a log whose binlog_id matches a stored row overwrites that row
        // instead of adding one.
        daoSession.getBinLogDao().insertOrReplace(binLog);
        // Always reports true, so DAO failures show up only as exceptions.
        return true;
    }

    public boolean saveBinLogs(List<BinLog> binLogs) {
        // All logs are written in one transaction.
        daoSession.getBinLogDao().insertOrReplaceInTx(binLogs);
        return true;
    }

    public void recordRecordTypeChange(RecordType recordType, String action) {
        BinLog log = new BinLog();
        log.binlog_id = FileNameUtil.getDeviceId();
        log.cid = recordType.uuid;
        log.user_id = recordType.user_id;
        log.table_name = "record_type";
        log.action = action;
        log.data = JsonUtils.toJson(recordType);
        saveBinLog(log);
    }
}

/*
 * Re-saves every live record of one fixed account of the current user so that each gets a fresh
 * modification time and an "update" bin log entry. It looks up the account and queries the user's
 * records in it whose deletedTime is 0. It then stamps and logs each record, writes all records in
 * one transaction, and saves the bin logs after that.
 */
package com.ralteto.mobile.hhjz.utils;

import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.RecordDao;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Record;

import java.util.ArrayList;
import java.util.List;

public class AccountRecordSyncer {

    public void syncAccountRecords() {
        Account account = HelperRegistry.getAccountRepository().findAccount(CurrentUser.getUserId(), "1531903356274");
        // No account with this id for the current user means there is nothing to touch.
        if (account == null) {
            return;
        }

        LogUtils.logDebug("HandleAccount", "account name:" + account.getName());

        List<Record> records = AppDatabaseProvider.getInstance().getSession().getRecordDao().queryBuilder().where(
                RecordDao.Properties.userId.eq(CurrentUser.getUserId()),
                RecordDao.Properties.deletedTime.eq(0),
                RecordDao.Properties.accountId.in(account.uuid)
        ).build().list();
        if (records == null || records.size() == 0) {
            return;
        }


        LogUtils.logDebug("HandleAccount", "record size:" + records.size());

        List binLogs = new ArrayList<>();

        // setMtime runs before createRecordBinLog, so each log entry is built from the record with
        // its new time. The time is read once per record, so a long list may span more than one
        // second.
        for (Record record : records) {
            record.setMtime(DateUtils2.getCurrentSeconds());
            binLogs.add(HelperRegistry.getBinLogController().createRecordBinLog(record, "update"));
        }

        LogUtils.logDebug("HandleAccount", "binLogs size:" + binLogs.size());

        AppDatabaseProvider.getInstance().getSession().getRecordDao().insertOrReplaceInTx(records);

        HelperRegistry.getBinLogController().saveBinLogs(binLogs);

    }

}

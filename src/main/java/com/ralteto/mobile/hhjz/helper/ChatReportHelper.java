/*
 * Records, per signed-in user and per contact key, when a chat report was last recorded, so
 * callers can limit reporting to once per calendar day. Both public methods first look up the row
 * through findStatistics, which yields null when no row matches or the query fails. recordReport
 * then inserts a row or refreshes its time. isReportedToday compares the stored time with today.
 */
package com.ralteto.mobile.hhjz.helper;

import android.text.format.DateUtils;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.ContactChatStatisticsDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactChatStatistics;

/**
 * 通讯录聊天上报记录辅助类
 */
public class ChatReportHelper {
    private static final String TAG = "o1";

    private final DaoSession daoManager;

    ChatReportHelper() {
        daoManager = AppDatabaseProvider.getInstance().getSession();
    }

    private ContactChatStatistics findStatistics(String autoKid) {
        ContactChatStatistics data = null;
        try {
            // uniqueOrThrow throws when nothing matches, so a missing row arrives as a logged
            // warning and a null result, just like any other query error.
            data = daoManager.getContactChatStatisticsDao().queryBuilder().where(ContactChatStatisticsDao.Properties.userId.eq(CurrentUser.getUserId()), ContactChatStatisticsDao.Properties.starAutoKid.eq(autoKid)).uniqueOrThrow();
        } catch (Exception e) {
            LogUtils.logWarn(TAG, e.toString());
        }
        return data;
    }

    private void saveStatistics(ContactChatStatistics contactChatStatistics) {
        try {
            daoManager.getContactChatStatisticsDao().insertOrReplace(contactChatStatistics);
        } catch (Exception e) {
            LogUtils.logWarn(TAG, e.toString());
        }
    }

    /**
     * 判断该通信录今天是否上报过
     *
     * @param autoKid
     * @return
     */
    public boolean isReportedToday(String autoKid) {
        ContactChatStatistics statistics = findStatistics(autoKid);
        if (statistics == null) {
            return false;
        } else {
            // DateUtils.isToday compares against the device's local date, so a time stored
            // yesterday at 23:00 gives false once midnight has passed.
            return DateUtils.isToday(statistics.getReportTime());
        }
    }

    /**
     * 记录该通讯录上报过一次消息
     *
     * @param autoKid
     */
    public void recordReport(String autoKid) {
        ContactChatStatistics statistics = findStatistics(autoKid);

        if (statistics == null) {
            ContactChatStatistics data = new ContactChatStatistics();
            data.setReportTime(System.currentTimeMillis());
            data.setUserId(CurrentUser.getUserId());
            data.setStarAutoKid(autoKid);
            saveStatistics(data);
        } else {
            // If a report was already recorded today, nothing is written and the day's first
            // report time is kept. A row last stamped yesterday has its time moved to now and is
            // saved again.
            if (DateUtils.isToday(statistics.getReportTime())) {
                return;
            }
            statistics.setReportTime(System.currentTimeMillis());
            saveStatistics(statistics);
        }
    }
}

package com.ralteto.mobile.hhjz.helper;

import android.content.Context;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.manager.greendao.CategoryDao;
import com.ralteto.mobile.hhjz.manager.greendao.ChapterListEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.ChatLogDao;
import com.ralteto.mobile.hhjz.manager.greendao.ContactChatStatisticsDao;
import com.ralteto.mobile.hhjz.manager.greendao.DaoMaster;
import com.ralteto.mobile.hhjz.manager.greendao.InteractionDao;
import com.ralteto.mobile.hhjz.manager.greendao.PublishDraftEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.RecordDao;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterChapterEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterCommentCountEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.TheaterStatisticsEntityDao;
import com.ralteto.mobile.hhjz.manager.greendao.UStarDao;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import p.b.a.m.Database;

/**
 * Open helper for the database named by the caller. On upgrade it also sets the flags that
 * AppDatabaseProvider reads.
 */
public class GreenDaoOpenHelper extends DaoMaster.OpenHelper {
    private Context context;

    public GreenDaoOpenHelper(Context context, String name) {
        super(context, name);
        this.context = context;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.logDebug("GreenDaoManager", "onUpgrade");
        // Any version rise marks the database for backup and for the one-time record init in
        // AppDatabaseProvider.initRecordsOnce.
        if (oldVersion < newVersion) {
            LogUtils.logDebug("GreenDaoManager", "doBackUpDb");
            AppDatabaseProvider.backupNeeded = true;
        }

        // Upgrades from version 16 or older are flagged separately. This check is independent of
        // the one above.
        if (oldVersion <= 16) {
            AppDatabaseProvider.legacyUpgrade = true;
        }

        LogUtils.logDebug("GreenDaoManager", "oldVersion:" + oldVersion + " newVersion:" + newVersion);

        // The two callbacks let b.i create or drop every table through DaoMaster, passing ifExists
        // through unchanged. Only the DAO classes listed here are handed to it.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifExists) {
                DaoMaster.createAllTables(db, ifExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, ChatLogDao.class, RecordDao.class, UStarDao.class, CategoryDao.class,
                InteractionDao.class, ContactChatStatisticsDao.class, TheaterEntityDao.class,
                TheaterCommentCountEntityDao.class, TheaterChapterEntityDao.class,
                TheaterStatisticsEntityDao.class, ChapterListEntityDao.class,
                PublishDraftEntityDao.class);
    }

}

/*
 * Holds the app's greenDAO objects and builds them lazily in the order open helper, DaoMaster,
 * then DaoSession. getSession takes the application instance as context when none is set,
 * getDaoMaster opens the writable database, and a missing helper is created by initDatabase for
 * DB_NAME. release tears these down in reverse, clearing the session, dropping the master and
 * closing the helper, so the next getSession rebuilds them. The two static flags are set by
 * GreenDaoOpenHelper.onUpgrade.
 */
package com.ralteto.mobile.hhjz.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.manager.greendao.DaoMaster;
import com.ralteto.mobile.hhjz.manager.greendao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class AppDatabaseProvider {
    private static final String DB_NAME = "ddjz";
    private static final String BACKUP_DB_NAME = "ddjz20200101";

    /**
     * Set to true by GreenDaoOpenHelper.onUpgrade when the schema version rises, and checked by
     * initRecordsOnce.
     */
    public static boolean backupNeeded = false;

    /**
     * Set to true by GreenDaoOpenHelper.onUpgrade when the old schema version is 16 or below.
     */
    public static boolean legacyUpgrade = false;

    public static class SingletonHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization creates this instance exactly once.
         */
        private static final AppDatabaseProvider instance = new AppDatabaseProvider();
    }

    public static AppDatabaseProvider getInstance() {
        return AppDatabaseProvider.SingletonHolder.instance;
    }

    private AppDatabaseProvider() {

    }

    /**
     * volatile lets getDaoMaster's unsynchronized first null check see a master built on another
     * thread.
     */
    private volatile DaoMaster daoMaster;
    private GreenDaoOpenHelper openHelper;
    private DaoSession session;
    private Context context;

    private void initRecordsOnce(){
        // Only proceeds after an upgrade. The global has_record_init flag is written after
        // fillAccountMoney returns, so a fill that throws runs again on the next call.
        if (!backupNeeded){
            return;
        }

        if (SpUtils.getInstance("global").getBoolean("has_record_init")){
            return;
        }
        HelperRegistry.getRecordRepository().fillAccountMoney();

        SpUtils.getInstance("global").putBoolean("has_record_init", true);
    }

    public void clearSessionCaches() {
        // Deletes every row of every DAO in the session, not just cached entities. The DAO
        // collection is copied into a list before the loop.
        final List<?> allDaos = new ArrayList(getSession().getAllDaos());
        for(Object dao : allDaos) {
            AbstractDao abstractDao = (AbstractDao) dao;
            abstractDao.deleteAll();
        }
    }

    public void release() {
        // Clears the session first and closes the helper last, so nothing built on the helper
        // outlives its database.
        clearSession();
        releaseDaoMaster();
        closeHelper();
    }

    public void releaseDaoMaster() {
        if (daoMaster != null) {
            daoMaster = null;
        }
    }

    public void clearSession() {
        if (session != null) {
            session.clear();
            session = null;
        }
    }

    public void closeHelper() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (AppDatabaseProvider.class) {
                if (daoMaster == null) {
                    daoMaster = new DaoMaster(getWritableDb());
                }
            }
        }
        return daoMaster;
    }

    public DaoSession getSession() {
        if (context  == null) {
            // Falls back to the application instance, so a later initDatabase triggered from
            // getWritableDb has a context even if initDatabase was never called directly.
            context = QnApplication.getInstance();
        }
        if (session == null) {
            synchronized (AppDatabaseProvider.class) {
                if (session == null) {
                    session = getDaoMaster().newSession();
                }
            }
        }
        return session;
    }

    public SQLiteDatabase getReadableDb() {
        if (openHelper == null) {
            // A missing helper is recreated through initDatabase with the stored context.
            // getSession reaches this through getDaoMaster on its first call after release.
            initDatabase(context);
        }
        return openHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        if (openHelper == null) {
            initDatabase(context);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * Stores the context for later lazy rebuilds, creates the helper for DB_NAME, then builds the
     * master and the session through their getters.
     */
    public void initDatabase(Context context) {
        this.context = context;
        this.openHelper = new GreenDaoOpenHelper(context, DB_NAME);
        getDaoMaster();
        getSession();
    }

    public void enableSqlFlags() {
        // These static QueryBuilder switches make greenDAO log the SQL and the bound values of
        // every query it builds from then on, across the whole process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }
}

/*
 * Sets up the greenDAO schema for the app's local SQLite database at schema version 37. The
 * constructor registers one DAO class per table, and the base master builds a DaoConfig for each
 * one. newSession then hands that config map to a DaoSession, which turns it into working DAOs.
 * The two static helpers create or drop every table by calling each DAO's own table method. The
 * nested open helpers call them when Android opens the file: onCreate builds all tables, and
 * DevOpenHelper's upgrade drops everything and rebuilds. The create, drop and register lists must
 * name the same DAOs, so that each table is built, managed and removed together.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The constructor and OpenHelper pass the literal 37 instead of this constant, and the
     * onCreate log message repeats it. All of them must change together, or the version stored in
     * the database and the version the master reports will differ.
     */
    public static final int SCHEMA_VERSION = 37;

    /**
     * Wraps the platform database in greenDAO's StandardDatabase adapter and then runs the main
     * constructor, so both entry points register the same DAOs.
     */
    public DaoMaster(SQLiteDatabase sQLiteDatabase) {
        this(new StandardDatabase(sQLiteDatabase));
    }

    /**
     * Runs each DAO's table-creation method in turn and passes the flag through unchanged;
     * onCreate passes false. RecordTypeDao, RoleDao and TheaterChapterEntityDao use their own
     * method names, so a new entry must call whatever method its DAO declares. An exception from
     * one DAO stops the sequence, and the tables after it are not created.
     */
    public static void createAllTables(Database database, boolean z) {
        AccountDao.createTable(database, z);
        BinLogDao.createTable(database, z);
        CategoryDao.createTable(database, z);
        ChatLogDao.createTable(database, z);
        CurrencyDao.createTable(database, z);
        CurrencyRateDao.createTable(database, z);
        DDMailDao.createTable(database, z);
        InteractionDao.createTable(database, z);
        LastBinLogDao.createTable(database, z);
        LocalAgoraAccessDao.createTable(database, z);
        LocalBgmEntityDao.createTable(database, z);
        RecordDao.createTable(database, z);
        RecordImageDao.createTable(database, z);
        RecordTypeDao.createRecordTypeTable(database, z);
        RoleDao.createRoleTable(database, z);
        UStarDao.createTable(database, z);
        ContactChatStatisticsDao.createTable(database, z);
        TheaterEntityDao.createTable(database, z);
        CosImGroupDao.createTable(database, z);
        FamilyMemberDao.createTable(database, z);
        DotEntityDao.createTable(database, z);
        PublishDraftEntityDao.createTable(database, z);
        ChatBgBeanDao.createTable(database, z);
        PowerLeftDao.createTable(database, z);
        ChapterListEntityDao.createTable(database, z);
        TheaterChapterEntityDao.createTheaterChapterTable(database, z);
        TheaterCommentCountEntityDao.createTable(database, z);
        TheaterReadEntityDao.createTable(database, z);
        TheaterStatisticsEntityDao.createTable(database, z);
    }

    /**
     * Mirrors createAllTables by dropping each table, which deletes its rows; DevOpenHelper passes
     * true. A DAO added to createAllTables needs a matching line here, or an upgrade would keep
     * its old table while onCreate runs its create step against it.
     */
    public static void dropAllTables(Database database, boolean z) {
        AccountDao.dropTable(database, z);
        BinLogDao.dropTable(database, z);
        CategoryDao.dropTable(database, z);
        ChatLogDao.dropTable(database, z);
        CurrencyDao.dropTable(database, z);
        CurrencyRateDao.dropTable(database, z);
        DDMailDao.dropTable(database, z);
        InteractionDao.dropTable(database, z);
        LastBinLogDao.dropTable(database, z);
        LocalAgoraAccessDao.dropTable(database, z);
        LocalBgmEntityDao.dropTable(database, z);
        RecordDao.dropTable(database, z);
        RecordImageDao.dropTable(database, z);
        RecordTypeDao.dropRecordTypeTable(database, z);
        RoleDao.dropRoleTable(database, z);
        UStarDao.dropTable(database, z);
        ContactChatStatisticsDao.dropTable(database, z);
        TheaterEntityDao.dropTable(database, z);
        CosImGroupDao.dropTable(database, z);
        FamilyMemberDao.dropTable(database, z);
        DotEntityDao.dropTable(database, z);
        PublishDraftEntityDao.dropTable(database, z);
        ChatBgBeanDao.dropTable(database, z);
        PowerLeftDao.dropTable(database, z);
        ChapterListEntityDao.dropTable(database, z);
        TheaterChapterEntityDao.dropTheaterChapterTable(database, z);
        TheaterCommentCountEntityDao.dropTable(database, z);
        TheaterReadEntityDao.dropTable(database, z);
        TheaterStatisticsEntityDao.dropTable(database, z);
    }

    /**
     * Opens the named database file through DevOpenHelper, creating or upgrading it as needed,
     * then builds a master and a session-scoped DaoSession on it. DevOpenHelper upgrades by
     * dropping tables, so any change of schema version wipes the stored data. Each call creates a
     * new helper and a new master.
     */
    public static DaoSession newDevSession(Context context, String str) {
        return new DaoMaster(new DevOpenHelper(context, str).getWritableDb()).newSession();
    }

    @Override // AbstractDaoMaster
    public DaoSession newSession() {
        // The default scope is IdentityScopeType.Session. Within one session, loading the same row
        // twice through a DAO returns the same cached object.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override // AbstractDaoMaster
    public DaoSession newSession(IdentityScopeType identityScopeType) {
        // Lets the caller choose the cache behaviour, for example IdentityScopeType.None to get a
        // fresh object on every load.
        return new DaoSession(this.db, identityScopeType, this.daoConfigMap);
    }

    /**
     * Each registerDaoClass call builds a DaoConfig for that DAO and stores it in daoConfigMap,
     * keyed by the DAO class. DaoSession looks up every config by class and fails if one is
     * absent, so a DAO added to DaoSession must also be registered here.
     */
    public DaoMaster(Database database) {
        super(database, 37);
        registerDaoClass(AccountDao.class);
        registerDaoClass(BinLogDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(ChatLogDao.class);
        registerDaoClass(CurrencyDao.class);
        registerDaoClass(CurrencyRateDao.class);
        registerDaoClass(DDMailDao.class);
        registerDaoClass(InteractionDao.class);
        registerDaoClass(LastBinLogDao.class);
        registerDaoClass(LocalAgoraAccessDao.class);
        registerDaoClass(LocalBgmEntityDao.class);
        registerDaoClass(RecordDao.class);
        registerDaoClass(RecordImageDao.class);
        registerDaoClass(RecordTypeDao.class);
        registerDaoClass(RoleDao.class);
        registerDaoClass(UStarDao.class);
        registerDaoClass(ContactChatStatisticsDao.class);
        registerDaoClass(TheaterEntityDao.class);
        registerDaoClass(CosImGroupDao.class);
        registerDaoClass(FamilyMemberDao.class);
        registerDaoClass(DotEntityDao.class);
        registerDaoClass(PublishDraftEntityDao.class);
        registerDaoClass(ChatBgBeanDao.class);
        registerDaoClass(PowerLeftDao.class);
        registerDaoClass(ChapterListEntityDao.class);
        registerDaoClass(TheaterChapterEntityDao.class);
        registerDaoClass(TheaterCommentCountEntityDao.class);
        registerDaoClass(TheaterReadEntityDao.class);
        registerDaoClass(TheaterStatisticsEntityDao.class);
    }

    /**
     * Open helper with no migration path, for use where stored data may be discarded on a schema
     * change.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String str) {
            super(context, str);
        }

        @Override // DatabaseOpenHelper
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with true tolerates tables that the old schema never had; onCreate then
            // rebuilds every table for version 37.
            DaoMaster.dropAllTables(database, true);
            onCreate(database);
        }

        public DevOpenHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, str, cursorFactory);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String str) {
            // Android compares 37 with the version stored in the file. A new file gets onCreate, a
            // stored 36 leads to onUpgrade(db, 36, 37), and an equal version calls neither. A
            // stored higher version goes to SQLiteOpenHelper's downgrade handling.
            super(context, str, 37);
        }

        @Override // DatabaseOpenHelper
        public void onCreate(Database database) {
            Log.i("greenDAO", "Creating tables for schema version 37");
            // Passes false because no table exists yet on a first open; DevOpenHelper also calls
            // this right after it has dropped every table.
            DaoMaster.createAllTables(database, false);
        }

        public OpenHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory) {
            // Same as the two-argument form, but adds a cursor factory that the opened database
            // uses to build cursors for its queries.
            super(context, str, cursorFactory, 37);
        }
    }
}

/*
 * Maps ContactChatStatistics entities to and from the statistics_contact_chat SQLite table for
 * greenDAO's AbstractDao, using the text column STAR_AUTO_KID as the primary key. createTable and
 * dropTable manage the schema. The two bindValues overloads copy an entity into the parameters of
 * an insert or update statement, and readKey and the readEntity methods rebuild entities from
 * cursor rows. The column order in createTable, the bind indexes and the Properties ordinals must
 * all line up: STAR_AUTO_KID is 0, USER_ID is 1 and REPORT_TIME is 2.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.contact.bean.ContactChatStatistics;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 联系人聊天统计的数据库操作类
 */
public class ContactChatStatisticsDao extends AbstractDao<ContactChatStatistics, String> {

    public static final String TABLENAME = "statistics_contact_chat";
    public ContactChatStatisticsDao(DaoConfig config) {
        super(config);
    }

    public ContactChatStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"statistics_contact_chat\" (" +
                "\"STAR_AUTO_KID\" TEXT PRIMARY KEY NOT NULL ," + // 0: starAutoKid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"REPORT_TIME\" INTEGER);"); // 2: reportTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"statistics_contact_chat\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactChatStatistics entity) {
        // Clearing first keeps a null starAutoKid or reportTime bound as NULL, instead of carrying
        // over a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        String starAutoKid = entity.getStarAutoKid();
        if (starAutoKid != null) {
            // Bind indexes are one-based, so each is one above its Properties ordinal. A null key
            // leaves parameter 1 NULL, which the NOT NULL primary key rejects, so the key must be
            // set before saving.
            stmt.bindString(1, starAutoKid);
        }
        stmt.bindLong(2, entity.getUserId());
 
        Long reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(3, reportTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactChatStatistics entity) {
        // Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // the two must be kept identical.
        stmt.clearBindings();
 
        String starAutoKid = entity.getStarAutoKid();
        if (starAutoKid != null) {
            stmt.bindString(1, starAutoKid);
        }
        stmt.bindLong(2, entity.getUserId());
 
        Long reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(3, reportTime);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public ContactChatStatistics readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row. With offset 2, starAutoKid comes
        // from column 2, userId from 3 and reportTime from 4, and a NULL REPORT_TIME yields a null
        // Long.
        ContactChatStatistics entity = new ContactChatStatistics(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // starAutoKid
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // reportTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactChatStatistics entity, int offset) {
        entity.setStarAutoKid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setReportTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContactChatStatistics entity, long rowId) {
        // The key is a caller-supplied string, so the SQLite rowId is ignored and the entity keeps
        // its own starAutoKid.
        return entity.getStarAutoKid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactChatStatistics entity) {
        if(entity != null) {
            return entity.getStarAutoKid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactChatStatistics entity) {
        // Unlike getKey, this dereferences entity directly, so it expects a non-null argument; an
        // entity has a key only once starAutoKid is set.
        return entity.getStarAutoKid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity ContactChatStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, Java type, field name, primary-key flag and
         * column name; only starAutoKid is flagged as the key.
         */
        public final static Property starAutoKid = new Property(0, String.class, "starAutoKid", true, "STAR_AUTO_KID");
        public final static Property userId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property reportTime = new Property(2, Long.class, "reportTime", false, "REPORT_TIME");

    }

}

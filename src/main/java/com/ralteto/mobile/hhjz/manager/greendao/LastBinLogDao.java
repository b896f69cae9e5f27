/*
 * Persists LastBinLog rows in the last_binlog table, keyed by the string sqltag. The key sits at
 * column position 1, after USER_ID, so every place that touches the key uses that position: bind
 * parameter 2 and cursor offset+1. The Properties order, the createTable column order, the
 * bindValues parameter numbers and the readEntity offsets must stay aligned.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.LastBinLog;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "last_binlog".
 */
public class LastBinLogDao extends AbstractDao<LastBinLog, String> {

    public static final String TABLENAME = "last_binlog";

    /**
     * Properties of entity LastBinLog.
     */
    public static class Properties {
        public final static Property userId = new Property(0, int.class, "user_id", false, "USER_ID");
        /**
         * The primary-key flag is set on position 1, not on the first property.
         */
        public final static Property sqltag = new Property(1, String.class, "sqltag", true, "SQLTAG");
        /**
         * TABLE is an SQL keyword. createTable, like the rest of this class's SQL, wraps every
         * column name in double quotes, which makes it usable as a column name.
         */
        public final static Property table = new Property(2, String.class, "table", false, "TABLE");
        /**
         * Long rather than long, so the column can hold NULL and readEntity returns null for it.
         */
        public final static Property lastBinlogId = new Property(3, Long.class, "last_binlog_id", false, "LAST_BINLOG_ID");
        public final static Property nextPage = new Property(4, String.class, "next_page", false, "NEXT_PAGE");
    }


    public LastBinLogDao(DaoConfig config) {
        super(config);
    }

    public LastBinLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLTAG is TEXT PRIMARY KEY NOT NULL. An entity with a null sqltag leaves parameter 2
        // NULL, and its insert fails.
        db.execSQL("CREATE TABLE " + constraint + "\"last_binlog\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: user_id
                "\"SQLTAG\" TEXT PRIMARY KEY NOT NULL ," + // 1: sqltag
                "\"TABLE\" TEXT," + // 2: table
                "\"LAST_BINLOG_ID\" INTEGER," + // 3: last_binlog_id
                "\"NEXT_PAGE\" TEXT);"); // 4: next_page
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"last_binlog\"";
        db.execSQL(sql);
    }

    /**
     * Parameter order is user_id 1, sqltag 2, table 3, last_binlog_id 4, next_page 5. Null fields
     * are skipped and remain NULL after clearBindings.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LastBinLog entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUser_id());

        String sqltag = entity.getSqltag();
        if (sqltag != null) {
            stmt.bindString(2, sqltag);
        }

        String table = entity.getTable();
        if (table != null) {
            stmt.bindString(3, table);
        }

        Long last_binlog_id = entity.getLast_binlog_id();
        if (last_binlog_id != null) {
            stmt.bindLong(4, last_binlog_id);
        }

        String next_page = entity.getNext_page();
        if (next_page != null) {
            stmt.bindString(5, next_page);
        }
    }

    /**
     * Must mirror the DatabaseStatement overload parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastBinLog entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUser_id());

        String sqltag = entity.getSqltag();
        if (sqltag != null) {
            stmt.bindString(2, sqltag);
        }

        String table = entity.getTable();
        if (table != null) {
            stmt.bindString(3, table);
        }

        Long last_binlog_id = entity.getLast_binlog_id();
        if (last_binlog_id != null) {
            stmt.bindLong(4, last_binlog_id);
        }

        String next_page = entity.getNext_page();
        if (next_page != null) {
            stmt.bindString(5, next_page);
        }
    }

    /**
     * The key is taken from the entity's sqltag, and the rowId from SQLite is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(LastBinLog entity, long rowId) {
        return entity.getSqltag();
    }

    @Override
    public String getKey(LastBinLog entity) {
        if (entity != null) {
            return entity.getSqltag();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; returns true only when sqltag is non-null.
     */
    @Override
    public boolean hasKey(LastBinLog entity) {
        return entity.getSqltag() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public LastBinLog readEntity(Cursor cursor, int offset) {
        LastBinLog entity = new LastBinLog();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * user_id is NOT NULL and is read as an int directly; every other column is checked with
     * isNull first.
     */
    @Override
    public void readEntity(Cursor cursor, LastBinLog entity, int offset) {
        entity.setUser_id(cursor.getInt(offset + 0));
        entity.setSqltag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTable(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLast_binlog_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setNext_page(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * offset+1 because sqltag is the second column; offset+0 would return user_id instead.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

}

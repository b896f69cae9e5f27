/*
 * Stores BinLog records in the SQLite table "binlog", keyed by a caller-supplied text id
 * BINLOG_ID. createTable and dropTable manage the schema, the two bindValues overloads write an
 * entity into a statement, and readKey and readEntity rebuild entities from a cursor. The six
 * columns share one order: Property ordinal, position in the CREATE statement and cursor offset
 * match, and bind indices are that position plus one. user_id is the only non-text column and the
 * only field besides the key that can never be NULL.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.BinLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "binlog".
 */
public class BinLogDao extends AbstractDao<BinLog, String> {

    public static final String TABLENAME = "binlog";

    /**
     * Properties of entity BinLog.
     */
    public static class Properties {
        /**
         * binlog_id is the only property flagged as primary key; its ordinal 0 matches the first
         * column and cursor offset + 0.
         */
        public final static Property binlogId = new Property(0, String.class, "binlog_id", true, "BINLOG_ID");
        public final static Property cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property userId = new Property(2, int.class, "user_id", false, "USER_ID");
        public final static Property tableName = new Property(3, String.class, "table_name", false, "TABLE_NAME");
        public final static Property action = new Property(4, String.class, "action", false, "ACTION");
        public final static Property data = new Property(5, String.class, "data", false, "DATA");
    }


    public BinLogDao(DaoConfig config) {
        super(config);
    }
    
    public BinLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // createTable(db, true) produces "CREATE TABLE IF NOT EXISTS "binlog" (...", so it can run
        // on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"binlog\" (" +
                "\"BINLOG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: binlog_id
                "\"CID\" TEXT," + // 1: cid
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"TABLE_NAME\" TEXT," + // 3: table_name
                "\"ACTION\" TEXT," + // 4: action
                "\"DATA\" TEXT);"); // 5: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"binlog\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BinLog entity) {
        // Bindings from the previous row are cleared first, because null strings below are
        // skipped; a skipped parameter then reads as NULL rather than the old value.
        stmt.clearBindings();
 
        String binlog_id = entity.getBinlog_id();
        if (binlog_id != null) {
            // A null binlog_id leaves parameter 1 as NULL, which the NOT NULL primary key refuses,
            // so the id must be assigned before saving.
            stmt.bindString(1, binlog_id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        // user_id is a primitive int, so it is always bound, to the INTEGER NOT NULL column at
        // index 3.
        stmt.bindLong(3, entity.getUser_id());
 
        String table_name = entity.getTable_name();
        if (table_name != null) {
            stmt.bindString(4, table_name);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(5, action);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
    }

    /**
     * Mirror of the SQLiteStatement overload; indices and null checks must stay identical between
     * the two.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BinLog entity) {
        stmt.clearBindings();
 
        String binlog_id = entity.getBinlog_id();
        if (binlog_id != null) {
            stmt.bindString(1, binlog_id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
        stmt.bindLong(3, entity.getUser_id());
 
        String table_name = entity.getTable_name();
        if (table_name != null) {
            stmt.bindString(4, table_name);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(5, action);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, null when the stored value is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BinLog readEntity(Cursor cursor, int offset) {
        BinLog entity = new BinLog();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BinLog entity, int offset) {
        // Text columns are null-checked so NULL stays null; offset shifts every read when the
        // entity's columns are not first in the row.
        entity.setBinlog_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read without an isNull check since USER_ID is declared NOT NULL.
        entity.setUser_id(cursor.getInt(offset + 2));
        entity.setTable_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BinLog entity, long rowId) {
        // The key is the caller's text id, so the SQLite row id is not used.
        return entity.getBinlog_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BinLog entity) {
        if(entity != null) {
            return entity.getBinlog_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BinLog entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.getBinlog_id() != null;
    }

}

/*
 * Persists LocalAgoraAccess rows in the LocalAgoraAccess table, keyed by a Long liveId in an
 * INTEGER PRIMARY KEY column. SQLite treats such a column as the rowid, so an entity inserted with
 * a null liveId is given a key by the database. updateKeyAfterInsert then copies that rowId back
 * into the entity. Properties order, the createTable columns, the bind parameters and the cursor
 * offsets must stay aligned.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.LocalAgoraAccess;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LocalAgoraAccess".
 */
public class LocalAgoraAccessDao extends AbstractDao<LocalAgoraAccess, Long> {

    /**
     * createTable and dropTable spell this same name out in their own SQL strings.
     */
    public static final String TABLENAME = "LocalAgoraAccess";

    /**
     * Properties of entity LocalAgoraAccess.
     */
    public static class Properties {
        /**
         * Boxed Long, so null can mean no key yet; hasKey and bindValues both depend on that.
         */
        public final static Property liveId = new Property(0, Long.class, "liveId", true, "LIVE_ID");
        public final static Property channel = new Property(1, String.class, "channel", false, "CHANNEL");
        public final static Property agToken = new Property(2, String.class, "agToken", false, "AG_TOKEN");
        /**
         * type is the only column declared NOT NULL; being a primitive int, an unset value is
         * stored as 0.
         */
        public final static Property type = new Property(3, int.class, "type", false, "TYPE");
        /**
         * userId and renewTime are TEXT, so SQL comparisons on them are textual, e.g. "12" sorts
         * before "9".
         */
        public final static Property userId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property renewTime = new Property(5, String.class, "renewTime", false, "RENEW_TIME");
    }


    public LocalAgoraAccessDao(DaoConfig config) {
        super(config);
    }

    public LocalAgoraAccessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LIVE_ID is INTEGER PRIMARY KEY without NOT NULL, so inserting NULL makes SQLite choose a
        // new rowid instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"LocalAgoraAccess\" (" + //
                "\"LIVE_ID\" INTEGER PRIMARY KEY ," + // 0: liveId
                "\"CHANNEL\" TEXT," + // 1: channel
                "\"AG_TOKEN\" TEXT," + // 2: agToken
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"USER_ID\" TEXT," + // 4: userId
                "\"RENEW_TIME\" TEXT);"); // 5: renewTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LocalAgoraAccess\"";
        db.execSQL(sql);
    }

    /**
     * A null liveId is left unbound, so an insert receives a database-assigned key; a non-null
     * liveId is written as given. Parameters run liveId 1 through renewTime 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalAgoraAccess entity) {
        stmt.clearBindings();

        Long liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindLong(1, liveId);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }

        String agToken = entity.getAgToken();
        if (agToken != null) {
            stmt.bindString(3, agToken);
        }
        stmt.bindLong(4, entity.getType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String renewTime = entity.getRenewTime();
        if (renewTime != null) {
            stmt.bindString(6, renewTime);
        }
    }

    /**
     * Must mirror the DatabaseStatement overload parameter for parameter.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalAgoraAccess entity) {
        stmt.clearBindings();

        Long liveId = entity.getLiveId();
        if (liveId != null) {
            stmt.bindLong(1, liveId);
        }

        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(2, channel);
        }

        String agToken = entity.getAgToken();
        if (agToken != null) {
            stmt.bindString(3, agToken);
        }
        stmt.bindLong(4, entity.getType());

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String renewTime = entity.getRenewTime();
        if (renewTime != null) {
            stmt.bindString(6, renewTime);
        }
    }

    /**
     * Reads the key at offset+0 as a Long, returning null for a NULL column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LocalAgoraAccess readEntity(Cursor cursor, int offset) {
        LocalAgoraAccess entity = new LocalAgoraAccess();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalAgoraAccess entity, int offset) {
        // Only type is read without an isNull test, matching its NOT NULL column.
        entity.setLiveId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChannel(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAgToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRenewTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * Writes the new rowId into the entity and returns it as the key. For example, an entity
     * inserted with a null liveId that SQLite numbers 7 ends up with liveId 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(LocalAgoraAccess entity, long rowId) {
        entity.setLiveId(rowId);
        return rowId;
    }

    /**
     * A null entity gives a null key. hasKey, by contrast, needs a non-null entity.
     */
    @Override
    public Long getKey(LocalAgoraAccess entity) {
        if (entity != null) {
            return entity.getLiveId();
        } else {
            return null;
        }
    }

    /**
     * False for an entity that has not been inserted and has no explicit liveId.
     */
    @Override
    public boolean hasKey(LocalAgoraAccess entity) {
        return entity.getLiveId() != null;
    }

    /**
     * True: instances can have fields set after creation, as updateKeyAfterInsert does with
     * setLiveId.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Stores and loads TheaterStatisticsEntity rows in the statistics_theater table through greenDAO's
 * AbstractDao, keyed by the theater id string. bindValues writes an entity's three fields into a
 * prepared statement, and readEntity fills an entity from a cursor row. getKey, readKey and
 * updateKeyAfterInsert all take the key from theaterId, so the entity field, cursor column 0 and
 * the primary key column must always hold the same value.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStatisticsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "statistics_theater".
 */
public class TheaterStatisticsEntityDao extends AbstractDao<TheaterStatisticsEntity, String> {

    public static final String TABLENAME = "statistics_theater";

    /**
     * Properties of entity TheaterStatisticsEntity, used for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks this property as the primary key, matching the PRIMARY KEY
         * column in createTable and the DAO's String key type.
         */
        public final static Property theaterId = new Property(0, String.class, "theaterId", true, "THEATER_ID");
        public final static Property userId = new Property(1, int.class, "userId", false, "USER_ID");
        /**
         * Boxed Long, so a report time can be absent; its column has no NOT NULL, and a null is
         * stored as NULL and read back as null.
         */
        public final static Property reportTime = new Property(2, Long.class, "reportTime", false, "REPORT_TIME");
    }


    public TheaterStatisticsEntityDao(DaoConfig config) {
        super(config);
    }

    public TheaterStatisticsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // THEATER_ID is the primary key, so there is one row per theater id whatever the user id.
        // A TEXT primary key is not an alias for SQLite's rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"statistics_theater\" (" +
                "\"THEATER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: theaterId
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"REPORT_TIME\" INTEGER);"); // 2: reportTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"statistics_theater\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TheaterStatisticsEntity entity) {
        // The reset is needed because null fields are left unbound; a reused statement would
        // otherwise carry the previous entity's values into those indexes.
        stmt.clearBindings();

        String theaterId = entity.getTheaterId();
        // A null theaterId leaves index 1 as NULL, which the NOT NULL primary key rejects, so
        // theaterId must be set before insert.
        if (theaterId != null) {
            stmt.bindString(1, theaterId);
        }
        stmt.bindLong(2, entity.getUserId());

        Long reportTime = entity.getReportTime();
        // A non-null Long is unboxed into bindLong; a null leaves index 3 unbound, so NULL is
        // stored.
        if (reportTime != null) {
            stmt.bindLong(3, reportTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TheaterStatisticsEntity entity) {
        stmt.clearBindings();

        String theaterId = entity.getTheaterId();
        if (theaterId != null) {
            stmt.bindString(1, theaterId);
        }
        stmt.bindLong(2, entity.getUserId());

        Long reportTime = entity.getReportTime();
        if (reportTime != null) {
            stmt.bindLong(3, reportTime);
        }
    }

    @Override
    public String getKey(TheaterStatisticsEntity entity) {
        if(entity != null) {
            return entity.getTheaterId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TheaterStatisticsEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it needs a non-null argument.
        return entity.getTheaterId() != null;
    }

    @Override
    protected final String updateKeyAfterInsert(TheaterStatisticsEntity entity, long rowId) {
        // The key is the theaterId the caller set, not rowId, since the row is identified by its
        // text key.
        return entity.getTheaterId();
    }

    @Override
    public TheaterStatisticsEntity readEntity(Cursor cursor, int offset) {
        TheaterStatisticsEntity entity = new TheaterStatisticsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TheaterStatisticsEntity entity, int offset) {
        entity.setTheaterId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        // The isNull check keeps a missing report time as null instead of turning it into a
        // number.
        entity.setReportTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 0, the same column readEntity uses for theaterId.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

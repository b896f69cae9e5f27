/*
 * Maps CurrencyRate entities to the currency_rate SQLite table for greenDAO. The table holds a
 * text KEY as primary key plus VALUE and LAST_UPDATE, all stored as TEXT. bindValues writes the
 * three fields into statement parameters 1 to 3, and readEntity reads them back from the cursor at
 * offset, offset plus 1 and offset plus 2.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.CurrencyRate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CurrencyRateDao extends AbstractDao<CurrencyRate, String> {

    public static final String TABLENAME = "currency_rate";

    public CurrencyRateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public CurrencyRateDao(DaoConfig config) {
        super(config);
    }

    /**
     * Properties of entity CurrencyRate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
        /**
         * The property name is last_update, matching the entity's getLast_update and
         * setLast_update accessors, while the column is LAST_UPDATE.
         */
        public final static Property lastUpdate = new Property(2, String.class, "last_update", false, "LAST_UPDATE");

    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VALUE and LAST_UPDATE are TEXT, so this DAO stores and returns them as strings without
        // numeric or date conversion.
        db.execSQL("CREATE TABLE " + constraint + "\"currency_rate\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"LAST_UPDATE\" TEXT);"); // 2: last_update
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"currency_rate\"";
        db.execSQL(sql);
    }

    /**@inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CurrencyRate entity) {
        // Every field is a String that may be null, so each skipped null must fall back to NULL;
        // clearing removes values left from an earlier entity on the same statement.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            // A null key stays NULL, and the NOT NULL primary key rejects the insert.
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(3, last_update);
        }
    }

    /**@inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CurrencyRate entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String last_update = entity.getLast_update();
        if (last_update != null) {
            stmt.bindString(3, last_update);
        }
    }

    /**@inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**@inheritdoc */
    @Override
    public CurrencyRate readEntity(Cursor cursor, int offset) {
        // A blank CurrencyRate is filled through the three-argument readEntity, so both read paths
        // share one mapping.
        CurrencyRate entity = new CurrencyRate();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**@inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CurrencyRate entity, int offset) {
        // With offset 4, KEY is read from column 4, VALUE from 5 and LAST_UPDATE from 6; any NULL
        // column becomes a null field.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLast_update(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /**@inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CurrencyRate entity, long rowId) {
        // The key is caller-supplied text, so the SQLite rowId is ignored.
        return entity.getKey();
    }

    /**@inheritdoc */
    @Override
    public String getKey(CurrencyRate entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**@inheritdoc */
    @Override
    public boolean hasKey(CurrencyRate entity) {
        // Needs a non-null entity, unlike getKey; returns true only when key is set.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps Currency entities to the currency SQLite table for greenDAO, keyed by the text column KEY
 * rather than by the int autokid column. Properties, createTable, both bindValues overloads and
 * readEntity all follow the same nine-column order, from KEY at 0 through RECOMMEND at 8, with
 * bind indexes one higher. The one-argument readEntity creates a blank Currency and fills it
 * through the three-argument form, which can also refill an existing object.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.Currency;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CurrencyDao extends AbstractDao<Currency, String> {
    public static final String TABLENAME = "currency";

    public CurrencyDao(DaoConfig config) {
        super(config);
    }

    public CurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Properties of entity Currency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Declared ahead of createTable here, but the ordinals still have to match its column
         * order; only key has the primary-key flag.
         */
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        /**
         * autokid is a plain int column with no key role in this table.
         */
        public final static Property autokid = new Property(1, int.class, "autokid", false, "AUTOKID");
        public final static Property symbol = new Property(2, String.class, "symbol", false, "SYMBOL");

        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property country = new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property sort = new Property(5, int.class, "sort", false, "SORT");
        public final static Property open = new Property(6, int.class, "open", false, "OPEN");
        public final static Property common = new Property(7, int.class, "common", false, "COMMON");
        public final static Property recommend = new Property(8, int.class, "recommend", false, "RECOMMEND");
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY and the five int columns are NOT NULL; SYMBOL, NAME and COUNTRY accept NULL,
        // matching the null checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"currency\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"AUTOKID\" INTEGER NOT NULL ," + // 1: autokid
                "\"SYMBOL\" TEXT," + // 2: symbol
                "\"NAME\" TEXT," + // 3: name
                "\"COUNTRY\" TEXT," + // 4: country
                "\"SORT\" INTEGER NOT NULL ," + // 5: sort
                "\"OPEN\" INTEGER NOT NULL ," + // 6: open
                "\"COMMON\" INTEGER NOT NULL ," + // 7: common
                "\"RECOMMEND\" INTEGER NOT NULL );"); // 8: recommend
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true produces DROP TABLE IF EXISTS, so dropping a table that is absent does not
        // raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"currency\"";
        db.execSQL(sql);
    }

    /**@inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Currency entity) {
        // Clearing old bindings lets a null symbol, name or country end up as NULL, instead of a
        // value left over from a previous entity.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            // A null key leaves parameter 1 NULL, and the NOT NULL primary key rejects the insert.
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getAutokid());

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
        // sort, open, common and recommend are primitive ints, so parameters 6 to 9 are always
        // set. With autokid at 2 also always set, only indexes 1, 3, 4 and 5 can stay NULL.
        stmt.bindLong(6, entity.getSort());
        stmt.bindLong(7, entity.getOpen());
        stmt.bindLong(8, entity.getCommon());
        stmt.bindLong(9, entity.getRecommend());
    }

    /**@inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Currency entity) {
        // Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement; keep both in
        // step.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getAutokid());

        String symbol = entity.getSymbol();
        if (symbol != null) {
            stmt.bindString(3, symbol);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
        stmt.bindLong(6, entity.getSort());
        stmt.bindLong(7, entity.getOpen());
        stmt.bindLong(8, entity.getCommon());
        stmt.bindLong(9, entity.getRecommend());
    }

    /**@inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, read at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**@inheritdoc */
    @Override
    public Currency readEntity(Cursor cursor, int offset) {
        Currency entity = new Currency();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**@inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Currency entity, int offset) {
        // Columns are read at offset plus ordinal, so with offset 0, KEY is column 0 and RECOMMEND
        // is column 8. Int columns use getInt without a NULL check, relying on NOT NULL.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAutokid(cursor.getInt(offset + 1));
        entity.setSymbol(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSort(cursor.getInt(offset + 5));
        entity.setOpen(cursor.getInt(offset + 6));
        entity.setCommon(cursor.getInt(offset + 7));
        entity.setRecommend(cursor.getInt(offset + 8));
    }

    /**@inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Currency entity, long rowId) {
        // The key is caller-supplied text, so the SQLite rowId is ignored.
        return entity.getKey();
    }

    /**@inheritdoc */
    @Override
    public String getKey(Currency entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**@inheritdoc */
    @Override
    public boolean hasKey(Currency entity) {
        // Dereferences entity, so a non-null argument is required; returns true once key is set.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

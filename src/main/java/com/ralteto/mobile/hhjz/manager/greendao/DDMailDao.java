/*
 * Maps DDMail objects to rows of the dd_mail SQLite table for the greenDAO AbstractDao base class,
 * keyed by the text column LETTER_ID. createTable and dropTable manage the schema. The bindValues
 * overloads copy the entity's four fields into statement parameters 1 to 4, and readEntity copies
 * a cursor row back in the same order. The key methods let the base class identify rows by
 * letter_id rather than by the SQLite rowid.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.DDMail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dd_mail".
 */
public class DDMailDao extends AbstractDao<DDMail, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, which do not use
     * this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "dd_mail";

    /**
     * Properties of entity DDMail, used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the cursor positions read in readEntity, as offset plus ordinal, and one
         * less than the bind indices in the bindValues methods; moving a property means changing all of them.
         */
        public final static Property letterId = new Property(0, String.class, "letter_id", true, "LETTER_ID");
        public final static Property msg = new Property(1, String.class, "msg", false, "MSG");
        public final static Property starAutokid = new Property(2, String.class, "star_autokid", false, "STAR_AUTOKID");
        public final static Property createTime = new Property(3, long.class, "create_time", false, "CREATE_TIME");
    }


    public DDMailDao(DaoConfig config) {
        super(config);
    }
    
    public DDMailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, calling this on an existing table does nothing; with false, SQLite raises an
        // error because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"dd_mail\" (" + //
                "\"LETTER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: letter_id
                "\"MSG\" TEXT," + // 1: msg
                "\"STAR_AUTOKID\" TEXT," + // 2: star_autokid
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dd_mail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DDMail entity) {
        // Slots for null fields are left unbound, and they read as NULL only after clearing; a
        // reused statement would otherwise keep the previous entity's value in them.
        stmt.clearBindings();
 
        String letterId = entity.getLetter_id();
        // A null letter_id leaves parameter 1 NULL, which the NOT NULL primary key rejects, so the
        // id must be set before inserting.
        if (letterId != null) {
            stmt.bindString(1, letterId);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(2, msg);
        }
 
        String starAutokid = entity.getStar_autokid();
        if (starAutokid != null) {
            stmt.bindString(3, starAutokid);
        }
        // create_time is a primitive long, so it is always bound and needs no null check.
        stmt.bindLong(4, entity.getCreate_time());
    }

    /**
     * Binds exactly as the SQLiteStatement overload does; any change must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DDMail entity) {
        stmt.clearBindings();
 
        String letterId = entity.getLetter_id();
        if (letterId != null) {
            stmt.bindString(1, letterId);
        }
 
        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(2, msg);
        }
 
        String starAutokid = entity.getStar_autokid();
        if (starAutokid != null) {
            stmt.bindString(3, starAutokid);
        }
        stmt.bindLong(4, entity.getCreate_time());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public String getKey(DDMail entity) {
        if(entity != null) {
            return entity.getLetter_id();
        } else {
            return null;
        }
    }

    @Override
    public DDMail readEntity(Cursor cursor, int offset) {
        DDMail entity = new DDMail();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DDMail entity, int offset) {
        // Columns are read at offset plus ordinal, so with offset 4 letter_id comes from column 4
        // and create_time from column 7, the latter read without a null check because its column
        // is NOT NULL.
        entity.setLetter_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMsg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStar_autokid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreate_time(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DDMail entity, long rowId) {
        // The rowId is ignored because the key is the text letter_id the caller supplied, not the
        // SQLite rowid.
        return entity.getLetter_id();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus 0, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public boolean hasKey(DDMail entity) {
        return entity.getLetter_id() != null;
    }
}

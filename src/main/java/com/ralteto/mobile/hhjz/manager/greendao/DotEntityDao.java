/*
 * Maps DotEntity objects to rows of the dot SQLite table for the greenDAO AbstractDao base class,
 * keyed by an autoincrementing _id column. The bindValues overloads fill statement parameters 1 to
 * 13 from the entity's fields in Properties order, and readEntity reads them back from cursor
 * columns at the same ordinals. Because _id aliases the SQLite rowid, an entity inserted with a
 * null id gets its key from the database. updateKeyAfterInsert writes that key back, so later
 * getKey and hasKey calls see it.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "dot".
 */
public class DotEntityDao extends AbstractDao<DotEntity, Long> {

    /**
     * Repeated as a literal in createTable and dropTable; renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "dot";

    /**
     * Properties of entity DotEntity, used for referencing column names.
     */
    public static class Properties {
        /**
         * For example, mtime at ordinal 7 is bound at index 8 and read from offset plus 7, and
         * param, the last at ordinal 12, is bound at index 13.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property tipsId = new Property(1, int.class, "tips_id", false, "TIPS_ID");
        public final static Property isShow = new Property(2, int.class, "is_show", false, "IS_SHOW");
        public final static Property position = new Property(3, int.class, "position", false, "POSITION");
        public final static Property style = new Property(4, int.class, "style", false, "STYLE");
        public final static Property disappear = new Property(5, int.class, "disappear", false, "DISAPPEAR");
        public final static Property text = new Property(6, String.class, "text", false, "TEXT");
        public final static Property mtime = new Property(7, long.class, "mtime", false, "MTIME");
        public final static Property userId = new Property(8, int.class, "user_id", false, "USER_ID");
        public final static Property tipsType = new Property(9, int.class, "tips_type", false, "TIPS_TYPE");
        public final static Property beginTime = new Property(10, long.class, "begin_time", false, "BEGIN_TIME");
        public final static Property endTime = new Property(11, long.class, "end_time", false, "END_TIME");
        public final static Property param = new Property(12, String.class, "param", false, "PARAM");
    }


    public DotEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DotEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op on an existing table; without it SQLite raises an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, only TEXT and PARAM may be NULL; every int and long field is stored NOT
        // NULL, which is why readEntity reads those without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"dot\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIPS_ID\" INTEGER NOT NULL ," + // 1: tips_id
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 2: is_show
                "\"POSITION\" INTEGER NOT NULL ," + // 3: position
                "\"STYLE\" INTEGER NOT NULL ," + // 4: style
                "\"DISAPPEAR\" INTEGER NOT NULL ," + // 5: disappear
                "\"TEXT\" TEXT," + // 6: text
                "\"MTIME\" INTEGER NOT NULL ," + // 7: mtime
                "\"USER_ID\" INTEGER NOT NULL ," + // 8: user_id
                "\"TIPS_TYPE\" INTEGER NOT NULL ," + // 9: tips_type
                "\"BEGIN_TIME\" INTEGER NOT NULL ," + // 10: begin_time
                "\"END_TIME\" INTEGER NOT NULL ," + // 11: end_time
                "\"PARAM\" TEXT);"); // 12: param
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dot\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DotEntity entity) {
        // Null id, text or param leave their slots unbound, which reads as NULL only after
        // clearing; a reused statement would otherwise carry the previous entity's values there.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next id; on a new empty table
        // that is 1, and AUTOINCREMENT does not reuse ids of deleted rows.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The int fields are widened to long for bindLong and are always bound, matching their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getTips_id());
        stmt.bindLong(3, entity.getIs_show());
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getStyle());
        stmt.bindLong(6, entity.getDisappear());
 
        String text = entity.getText();
        // TEXT and PARAM are the only nullable data columns, so they alone are skipped when null.
        if (text != null) {
            stmt.bindString(7, text);
        }
        stmt.bindLong(8, entity.getMtime());
        stmt.bindLong(9, entity.getUser_id());
        stmt.bindLong(10, entity.getTips_type());
        stmt.bindLong(11, entity.getBegin_time());
        stmt.bindLong(12, entity.getEnd_time());
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(13, param);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DotEntity entity) {
        // Same bindings as the SQLiteStatement overload; keep the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTips_id());
        stmt.bindLong(3, entity.getIs_show());
        stmt.bindLong(4, entity.getPosition());
        stmt.bindLong(5, entity.getStyle());
        stmt.bindLong(6, entity.getDisappear());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }
        stmt.bindLong(8, entity.getMtime());
        stmt.bindLong(9, entity.getUser_id());
        stmt.bindLong(10, entity.getTips_type());
        stmt.bindLong(11, entity.getBegin_time());
        stmt.bindLong(12, entity.getEnd_time());
 
        String param = entity.getParam();
        if (param != null) {
            stmt.bindString(13, param);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows of this entity to be updated and refreshed through
        // the base class.
        return true;
    }

    @Override
    public Long getKey(DotEntity entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public DotEntity readEntity(Cursor cursor, int offset) {
        DotEntity entity = new DotEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DotEntity entity, int offset) {
        // The offset lets this row's columns start later in the cursor: with offset 3, id comes
        // from column 3 and param from column 15.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTips_id(cursor.getInt(offset + 1));
        entity.setIs_show(cursor.getInt(offset + 2));
        entity.setPosition(cursor.getInt(offset + 3));
        entity.setStyle(cursor.getInt(offset + 4));
        entity.setDisappear(cursor.getInt(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMtime(cursor.getLong(offset + 7));
        entity.setUser_id(cursor.getInt(offset + 8));
        entity.setTips_type(cursor.getInt(offset + 9));
        entity.setBegin_time(cursor.getLong(offset + 10));
        entity.setEnd_time(cursor.getLong(offset + 11));
        entity.setParam(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DotEntity entity, long rowId) {
        // Stores the rowid in the entity, so hasKey returns true for it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key alone from column offset plus 0, returning null when the id column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public boolean hasKey(DotEntity entity) {
        // True only when an id has been set, either by the caller or through updateKeyAfterInsert.
        return entity.getId() != null;
    }
}

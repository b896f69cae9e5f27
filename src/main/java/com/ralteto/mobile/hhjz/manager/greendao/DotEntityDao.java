package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;

import p.b.a.i_2;
import p.b.a.m.c;

/**
 * DAO for table "dot".
 */
public class DotEntityDao extends p.b.a.a<DotEntity, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "dot";

    /**
     * Properties of entity DotEntity, used for referencing column names.
     */
    public static class Properties {
        /**
         * id is the only key and maps to column "_id"; it is a boxed Long so an entity not yet
         * stored can hold null.
         */
        public final static i_2 id = new i_2(0, Long.class, "id", true, "_id");
        public final static i_2 tipsId = new i_2(1, int.class, "tips_id", false, "TIPS_ID");
        public final static i_2 isShow = new i_2(2, int.class, "is_show", false, "IS_SHOW");
        public final static i_2 position = new i_2(3, int.class, "position", false, "POSITION");
        public final static i_2 style = new i_2(4, int.class, "style", false, "STYLE");
        public final static i_2 disappear = new i_2(5, int.class, "disappear", false, "DISAPPEAR");
        public final static i_2 text = new i_2(6, String.class, "text", false, "TEXT");
        public final static i_2 mtime = new i_2(7, long.class, "mtime", false, "MTIME");
        public final static i_2 userId = new i_2(8, int.class, "user_id", false, "USER_ID");
        public final static i_2 tipsType = new i_2(9, int.class, "tips_type", false, "TIPS_TYPE");
        public final static i_2 beginTime = new i_2(10, long.class, "begin_time", false, "BEGIN_TIME");
        public final static i_2 endTime = new i_2(11, long.class, "end_time", false, "END_TIME");
        public final static i_2 param = new i_2(12, String.class, "param", false, "PARAM");
    }


    public DotEntityDao(p.b.a.o.a config) {
        super(config);
    }
    
    public DotEntityDao(p.b.a.o.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(p.b.a.m.a db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, only TEXT and PARAM may be NULL; every int and long field is stored NOT
        // NULL, which is why g0 reads those without a null check.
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
    public static void dropTable(p.b.a.m.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"dot\"";
        db.execSQL(sql);
    }

    @Override
    protected final void d(SQLiteStatement stmt, DotEntity entity) {
        // Clearing first leaves id, text and param NULL when unset, rather than holding values
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, _id is bound NULL and SQLite assigns a new rowid; under
            // AUTOINCREMENT it never reuses the rowid of a deleted row.
            stmt.bindLong(1, id);
        }
        // Bind indices run one above the Properties ordinals: tips_id is ordinal 1 at index 2,
        // param is ordinal 12 at index 13.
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
    protected final void e(c stmt, DotEntity entity) {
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
    protected final boolean P() {
        return true;
    }

    @Override
    public Long v(DotEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public DotEntity f0(Cursor cursor, int offset) {
        DotEntity entity = new DotEntity();
        g0(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void g0(Cursor cursor, DotEntity entity, int offset) {
        // Each column is read at offset plus its ordinal; with offset 0, end_time comes from
        // column 11, and with offset 13 it comes from column 24.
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
    protected final Long t0(DotEntity entity, long rowId) {
        // Stores the rowid in the entity, so E returns true for it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long h0(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public boolean E(DotEntity entity) {
        // True only when an id has been set, either by the caller or through t0.
        return entity.getId() != null;
    }
}

/*
 * Maps TheaterChapterEntity objects to rows of the theater_chapter table for greenDAO's
 * AbstractDao. As in its sibling DAOs, bind slot ordinal + 1 and cursor column offset + ordinal
 * must follow the order of the Properties and the CREATE statement. The key chapter_id is a
 * nullable Long in an INTEGER PRIMARY KEY column. An entity inserted with a null id therefore gets
 * a rowid from SQLite, which updateKeyAfterInsert copies back. Booleans are stored as 0 or 1, and
 * each wrapper or String field is bound as NULL when null and read back as null from a NULL
 * column.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "theater_chapter".
 */
public class TheaterChapterEntityDao extends AbstractDao<TheaterChapterEntity, Long> {

    /**
     * Table name for this DAO; it must match the quoted name in the create and drop statements.
     */
    public static final String TABLENAME = "theater_chapter";

    /**
     * Properties of entity TheaterChapterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The constants here are lower-case, so queries refer to them as Properties.chapterId and
         * so on. This key is a Long, so null means the chapter has no row yet.
         */
        public final static Property chapterId = new Property(0, Long.class, "chapter_id", true, "_id");
        public final static Property sort = new Property(1, int.class, "sort", false, "SORT");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property over = new Property(3, int.class, "over", false, "OVER");
        public final static Property ctime = new Property(4, long.class, "ctime", false, "CTIME");
        /**
         * A primitive boolean kept in a NOT NULL INTEGER column as 1 or 0.
         */
        public final static Property readMore = new Property(5, boolean.class, "read_more", false, "READ_MORE");
        public final static Property theaterId = new Property(6, String.class, "theater_id", false, "THEATER_ID");
        /**
         * A Boolean wrapper, so its column has three states: 1, 0 or NULL.
         */
        public final static Property allowShare = new Property(7, Boolean.class, "allow_share", false, "ALLOW_SHARE");
        /**
         * The Integer wrappers here may be null, and their columns allow NULL to match.
         */
        public final static Property readTotal = new Property(8, Integer.class, "read_total", false, "READ_TOTAL");
        public final static Property zanNum = new Property(9, Integer.class, "zan_num", false, "ZAN_NUM");
        public final static Property commentNum = new Property(10, Integer.class, "comment_num", false, "COMMENT_NUM");
        public final static Property guiderName = new Property(11, String.class, "guider_name", false, "GUIDER_NAME");
    }


    public TheaterChapterEntityDao(DaoConfig config) {
        super(config);
    }

    public TheaterChapterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTheaterChapterTable(Database db, boolean ifNotExists) {
        // _id has no NOT NULL, so a NULL bound there makes SQLite choose the rowid itself.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"theater_chapter\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: chapter_id
                "\"SORT\" INTEGER NOT NULL ," + // 1: sort
                "\"NAME\" TEXT," + // 2: name
                "\"OVER\" INTEGER NOT NULL ," + // 3: over
                "\"CTIME\" INTEGER NOT NULL ," + // 4: ctime
                "\"READ_MORE\" INTEGER NOT NULL ," + // 5: read_more
                "\"THEATER_ID\" TEXT," + // 6: theater_id
                "\"ALLOW_SHARE\" INTEGER," + // 7: allow_share
                "\"READ_TOTAL\" INTEGER," + // 8: read_total
                "\"ZAN_NUM\" INTEGER," + // 9: zan_num
                "\"COMMENT_NUM\" INTEGER," + // 10: comment_num
                "\"GUIDER_NAME\" TEXT);"); // 11: guider_name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTheaterChapterTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theater_chapter\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TheaterChapterEntity entity) {
        // Clearing first stops an earlier entity's values from staying in slots that this entity
        // leaves null.
        stmt.clearBindings();
 
        Long chapter_id = entity.getChapter_id();
        // A null chapter_id leaves slot 1 NULL, so SQLite assigns the id; a set id such as 12 is
        // stored as _id 12.
        if (chapter_id != null) {
            stmt.bindLong(1, chapter_id);
        }
        stmt.bindLong(2, entity.getSort());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getOver());
        stmt.bindLong(5, entity.getCtime());
        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(6, entity.getRead_more() ? 1L: 0L);
 
        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(7, theater_id);
        }
 
        // A null allow_share stays NULL rather than becoming false; true binds 1.
        Boolean allow_share = entity.getAllow_share();
        if (allow_share != null) {
            stmt.bindLong(8, allow_share ? 1L: 0L);
        }
 
        // Null counters are stored as NULL, not 0, so readEntity can tell an unknown count from
        // zero.
        Integer read_total = entity.getRead_total();
        if (read_total != null) {
            stmt.bindLong(9, read_total);
        }
 
        Integer zan_num = entity.getZan_num();
        if (zan_num != null) {
            stmt.bindLong(10, zan_num);
        }
 
        Integer comment_num = entity.getComment_num();
        if (comment_num != null) {
            stmt.bindLong(11, comment_num);
        }
 
        String guider_name = entity.getGuider_name();
        if (guider_name != null) {
            stmt.bindString(12, guider_name);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
     * change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TheaterChapterEntity entity) {
        stmt.clearBindings();
 
        Long chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(1, chapter_id);
        }
        stmt.bindLong(2, entity.getSort());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getOver());
        stmt.bindLong(5, entity.getCtime());
        stmt.bindLong(6, entity.getRead_more() ? 1L: 0L);
 
        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(7, theater_id);
        }
 
        Boolean allow_share = entity.getAllow_share();
        if (allow_share != null) {
            stmt.bindLong(8, allow_share ? 1L: 0L);
        }
 
        Integer read_total = entity.getRead_total();
        if (read_total != null) {
            stmt.bindLong(9, read_total);
        }
 
        Integer zan_num = entity.getZan_num();
        if (zan_num != null) {
            stmt.bindLong(10, zan_num);
        }
 
        Integer comment_num = entity.getComment_num();
        if (comment_num != null) {
            stmt.bindLong(11, comment_num);
        }
 
        String guider_name = entity.getGuider_name();
        if (guider_name != null) {
            stmt.bindString(12, guider_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, which the Long key type allows; for offset 0 the key
        // is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TheaterChapterEntity readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, so the column mapping
        // lives in one place.
        TheaterChapterEntity entity = new TheaterChapterEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TheaterChapterEntity entity, int offset) {
        // Each nullable column is checked with isNull first, so NULL maps to null rather than to 0
        // or false.
        entity.setChapter_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSort(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOver(cursor.getInt(offset + 3));
        entity.setCtime(cursor.getLong(offset + 4));
        // No null check, because READ_MORE is NOT NULL; a stored 1 reads as true and 0 as false.
        entity.setRead_more(cursor.getShort(offset + 5) != 0);
        entity.setTheater_id(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A NULL column gives null, 0 gives false and 1 gives true, which keeps all three states
        // that bindValues can write.
        entity.setAllow_share(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setRead_total(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setZan_num(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setComment_num(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setGuider_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TheaterChapterEntity entity, long rowId) {
        // rowId is the rowid SQLite used as _id, so copying it back lets a chapter inserted with a
        // null id know its key afterwards. The base class receives the same value as the return.
        entity.setChapter_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TheaterChapterEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getChapter_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TheaterChapterEntity entity) {
        // False means the chapter has no id yet, so SQLite will assign one on insert.
        return entity.getChapter_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class write the new rowid into inserted entities through
        // updateKeyAfterInsert.
        return true;
    }
    
}

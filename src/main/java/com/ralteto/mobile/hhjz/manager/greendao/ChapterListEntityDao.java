/*
 * Stores ChapterListEntity records in the SQLite table "chapter_list", keyed by the text column
 * GUIDE_ID, which is the second column rather than the first. The chat list of TheaterGuideItem is
 * turned into one TEXT value by a ChapterConverter when written and parsed back when read. Most
 * other fields are boxed types backed by nullable columns, so null checks run both ways: skipped
 * when binding, and NULL giving null when reading. As in the other DAOs, Property ordinal, CREATE
 * column position and cursor offset match, with bind indices one higher.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.theater.bean.ChapterListEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "chapter_list".
 */
public class ChapterListEntityDao extends AbstractDao<ChapterListEntity, String> {

    public static final String TABLENAME = "chapter_list";

    /**
     * Properties of entity ChapterListEntity.
     */
    public static class Properties {
        public final static Property name = new Property(0, String.class, "name", false, "NAME");
        /**
         * guide_id is the key yet has ordinal 1, so every key read uses offset + 1, not offset +
         * 0.
         */
        public final static Property guideId = new Property(1, String.class, "guide_id", true, "GUIDE_ID");
        public final static Property status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property mtime = new Property(3, Long.class, "mtime", false, "MTIME");
        public final static Property chat = new Property(4, String.class, "chat", false, "CHAT");
        public final static Property theaterGuideId = new Property(5, String.class, "theater_guide_id", false, "THEATER_GUIDE_ID");
        /**
         * Boolean flag kept in an INTEGER column as 1 or 0.
         */
        public final static Property isLocalData = new Property(6, Boolean.class, "isLocalData", false, "IS_LOCAL_DATA");
    }

    /**
     * One converter per DAO, used by both bindValues overloads and readEntity for the chat column.
     */
    private final ChapterListEntity.ChapterConverter chapterConverter = new ChapterListEntity.ChapterConverter();

    public ChapterListEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ChapterListEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only GUIDE_ID is NOT NULL, matching the boxed and String Java types of every other
        // property.
        db.execSQL("CREATE TABLE " + constraint + "\"chapter_list\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"GUIDE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: guide_id
                "\"STATUS\" INTEGER," + // 2: status
                "\"MTIME\" INTEGER," + // 3: mtime
                "\"CHAT\" TEXT," + // 4: chat
                "\"THEATER_GUIDE_ID\" TEXT," + // 5: theater_guide_id
                "\"IS_LOCAL_DATA\" INTEGER);"); // 6: isLocalData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"chapter_list\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterListEntity entity) {
        // Clearing first stops values from a previous row staying in parameters that are skipped
        // below for null fields.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String guide_id = entity.getGuide_id();
        if (guide_id != null) {
            stmt.bindString(2, guide_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // status is unboxed only after the null check; a null status leaves column 3 as NULL.
            stmt.bindLong(3, status);
        }
 
        Long mtime = entity.getMtime();
        if (mtime != null) {
            stmt.bindLong(4, mtime);
        }
 
        List<TheaterGuideItem> chat = entity.getChat();
        if (chat != null) {
            // The list is converted to a single string before binding; a null list is never passed
            // to the converter and is stored as NULL.
            stmt.bindString(5, chapterConverter.convertToDatabaseValue(chat));
        }
 
        String theater_guide_id = entity.getTheater_guide_id();
        if (theater_guide_id != null) {
            stmt.bindString(6, theater_guide_id);
        }
 
        Boolean isLocalData = entity.getIsLocalData();
        if (isLocalData != null) {
            // true binds 1 and false binds 0; null binds nothing, leaving NULL.
            stmt.bindLong(7, isLocalData ? 1L: 0L);
        }
    }

    /**
     * Mirror of the SQLiteStatement overload; both must convert and index fields the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterListEntity entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String guide_id = entity.getGuide_id();
        if (guide_id != null) {
            stmt.bindString(2, guide_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        Long mtime = entity.getMtime();
        if (mtime != null) {
            stmt.bindLong(4, mtime);
        }
 
        List<TheaterGuideItem> chat = entity.getChat();
        if (chat != null) {
            stmt.bindString(5, chapterConverter.convertToDatabaseValue(chat));
        }
 
        String theater_guide_id = entity.getTheater_guide_id();
        if (theater_guide_id != null) {
            stmt.bindString(6, theater_guide_id);
        }
 
        Boolean isLocalData = entity.getIsLocalData();
        if (isLocalData != null) {
            stmt.bindLong(7, isLocalData ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the second column of the entity's block, at offset + 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public ChapterListEntity readEntity(Cursor cursor, int offset) {
        ChapterListEntity entity = new ChapterListEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterListEntity entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGuide_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Numeric columns are null-checked before boxing, so a NULL status or mtime comes back
        // null rather than as a number.
        entity.setStatus(cursor.isNull(offset + 2) ? null : Integer.valueOf(cursor.getInt(offset + 2)));
        entity.setMtime(cursor.isNull(offset + 3) ? null : Long.valueOf(cursor.getLong(offset + 3)));
        // The stored string goes through the same converter that wrote it; NULL skips the
        // converter and gives a null list.
        entity.setChat(cursor.isNull(offset + 4) ? null : chapterConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setTheater_guide_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero value reads as true: stored 1 gives true, 0 gives false, NULL gives null.
        entity.setIsLocalData(cursor.isNull(offset + 6) ? null : Boolean.valueOf(cursor.getShort(offset + 6) != 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ChapterListEntity entity, long rowId) {
        // The key is the text guide_id set by the caller, so the SQLite row id is not used.
        return entity.getGuide_id();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ChapterListEntity entity) {
        if(entity != null) {
            return entity.getGuide_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ChapterListEntity entity) {
        // The entity must be non-null; it counts as keyed once guide_id is set.
        return entity.getGuide_id() != null;
    }

}

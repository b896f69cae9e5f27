/*
 * Maps TheaterCommentCountEntity to SQLite rows for greenDAO's AbstractDao, keyed by the Long id
 * in column _id. Each Properties ordinal is also the column's position: createTable declares the
 * columns in that order, bindValues binds them at ordinal + 1, and readEntity reads them at offset
 * + ordinal, so all three must change together. On insert a null id stays unbound, SQLite assigns
 * it, and updateKeyAfterInsert copies it back into the entity.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentCountEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "theater_comment_count": the like and reply counts of a theater comment, per user.
 */
public class TheaterCommentCountEntityDao extends AbstractDao<TheaterCommentCountEntity, Long> {

    public static final String TABLENAME = "theater_comment_count";

    /**
     * Properties of entity TheaterCommentCountEntity.
     */
    public static class Properties {
        /**
         * Only id is nullable and the primary key; every other column is NOT NULL and read from a
         * primitive getter, so it always has a value.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property contentId = new Property(1, long.class, "content_id", false, "CONTENT_ID");
        public final static Property userId = new Property(2, int.class, "user_id", false, "USER_ID");
        public final static Property likeNum = new Property(3, int.class, "like_num", false, "LIKE_NUM");
        public final static Property replyNum = new Property(4, int.class, "reply_num", false, "REPLY_NUM");
    }

    public TheaterCommentCountEntityDao(DaoConfig config) {
        super(config);
    }

    public TheaterCommentCountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table makes the statement a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"theater_comment_count\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 1: content_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"LIKE_NUM\" INTEGER NOT NULL ," + // 3: like_num
                "\"REPLY_NUM\" INTEGER NOT NULL );"); // 4: reply_num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theater_comment_count\"");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TheaterCommentCountEntity entity) {
        // The statement is reused between rows, so old bindings are cleared; an unbound id then
        // stays NULL and AUTOINCREMENT picks the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContent_id());
        // user_id and the two counts are ints, widened to long for binding.
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getLike_num());
        stmt.bindLong(5, entity.getReply_num());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TheaterCommentCountEntity entity) {
        // Same binding for greenDAO's Database statement; both overloads must stay identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContent_id());
        stmt.bindLong(3, entity.getUser_id());
        stmt.bindLong(4, entity.getLike_num());
        stmt.bindLong(5, entity.getReply_num());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id is returned as null, not as 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TheaterCommentCountEntity readEntity(Cursor cursor, int offset) {
        TheaterCommentCountEntity entity = new TheaterCommentCountEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TheaterCommentCountEntity entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        // offset is where this entity's first column sits in the cursor; each field is read at
        // offset plus its ordinal.
        entity.setContent_id(cursor.getLong(offset + 1));
        entity.setUser_id(cursor.getInt(offset + 2));
        entity.setLike_num(cursor.getInt(offset + 3));
        entity.setReply_num(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(TheaterCommentCountEntity entity, long rowId) {
        // In SQLite an INTEGER PRIMARY KEY is the rowid, so the entity receives the generated id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TheaterCommentCountEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TheaterCommentCountEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao update rows of this entity by their key.
        return true;
    }
}

/*
 * Stores and loads TheaterReadEntity rows in the theater_read table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity's five fields into a prepared insert or update statement, and readEntity copies one
 * cursor row back into an entity. The key type is Void and every key method answers null or false,
 * so the DAO keeps no per-entity key, and uniqueness comes only from the index on theater id and
 * user id.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterReadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "theater_read".
 */
public class TheaterReadEntityDao extends AbstractDao<TheaterReadEntity, Void> {

    /**
     * Column order here, in Properties, in the bind methods and in readEntity must stay aligned: ordinal n
     * is column n, bind index n + 1 and cursor column offset + n.
     */
    public static final String TABLENAME = "theater_read";

    /**
     * Properties of entity TheaterReadEntity, used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. Reordering these without reordering createTable, the
         * binds and readEntity would read and write the wrong columns.
         */
        public final static Property theaterId = new Property(0, String.class, "theater_id", false, "THEATER_ID");
        public final static Property userId = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property currentChatlogId = new Property(2, String.class, "current_chatlog_id", false, "CURRENT_CHATLOG_ID");
        /**
         * current_chapter_id is a primitive long on a NOT NULL column, so it is always written,
         * while the three text fields are optional.
         */
        public final static Property currentChapterId = new Property(3, long.class, "current_chapter_id", false, "CURRENT_CHAPTER_ID");
        public final static Property actorId = new Property(4, String.class, "actor_id", false, "ACTOR_ID");
    }


    public TheaterReadEntityDao(DaoConfig config) {
        super(config);
    }

    public TheaterReadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on the index, so with ifNotExists true the whole
        // method can run again on an existing schema without error; with false, a second call
        // fails on the CREATE TABLE.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"theater_read\" (" +
                "\"THEATER_ID\" TEXT," + // 0: theater_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"CURRENT_CHATLOG_ID\" TEXT," + // 2: current_chatlog_id
                "\"CURRENT_CHAPTER_ID\" INTEGER NOT NULL ," + // 3: current_chapter_id
                "\"ACTOR_ID\" TEXT);"); // 4: actor_id
        // Allows at most one row per theater id and user id pair, so a second insert of the same
        // pair fails with a constraint error. SQLite treats NULLs as distinct in a unique index,
        // so rows whose THEATER_ID is null never collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_theater_read_THEATER_ID_USER_ID"
                + " ON \"theater_read\"" +
                " (\"THEATER_ID\" ASC,\"USER_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theater_read\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TheaterReadEntity entity) {
        // The statement is reused across entities and null strings are skipped rather than bound,
        // so without this reset a null field would keep the previous entity's value at that index
        // instead of storing NULL.
        stmt.clearBindings();

        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(1, theater_id);
        }
        // user_id is a primitive int and its column is NOT NULL, so it is always bound; an unset
        // value goes in as 0.
        stmt.bindLong(2, entity.getUser_id());

        String current_chatlog_id = entity.getCurrent_chatlog_id();
        if (current_chatlog_id != null) {
            stmt.bindString(3, current_chatlog_id);
        }
        stmt.bindLong(4, entity.getCurrent_chapter_id());

        String actor_id = entity.getActor_id();
        if (actor_id != null) {
            stmt.bindString(5, actor_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TheaterReadEntity entity) {
        stmt.clearBindings();

        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(1, theater_id);
        }
        stmt.bindLong(2, entity.getUser_id());

        String current_chatlog_id = entity.getCurrent_chatlog_id();
        if (current_chatlog_id != null) {
            stmt.bindString(3, current_chatlog_id);
        }
        stmt.bindLong(4, entity.getCurrent_chapter_id());

        String actor_id = entity.getActor_id();
        if (actor_id != null) {
            stmt.bindString(5, actor_id);
        }
    }

    @Override
    public Void getKey(TheaterReadEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(TheaterReadEntity entity) {
        return false;
    }

    /**
     * rowId is ignored because the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(TheaterReadEntity entity, long rowId) {
        return null;
    }

    @Override
    public TheaterReadEntity readEntity(Cursor cursor, int offset) {
        TheaterReadEntity entity = new TheaterReadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TheaterReadEntity entity, int offset) {
        // offset lets these columns sit anywhere in a wider cursor row: with offset 3, theater_id
        // is read from column 3 and actor_id from column 7. Nullable text columns are checked with
        // isNull so that NULL comes back as null.
        entity.setTheater_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // USER_ID and CURRENT_CHAPTER_ID are read without an isNull check because createTable
        // declares both NOT NULL.
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setCurrent_chatlog_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrent_chapter_id(cursor.getLong(offset + 3));
        entity.setActor_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

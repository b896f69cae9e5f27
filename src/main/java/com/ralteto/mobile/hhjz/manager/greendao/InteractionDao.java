/*
 * Maps Interaction objects to rows of the interaction_reply_record table and back, keyed by the
 * string uuid. The column order fixed by Properties is used in three places: createTable lays out
 * columns in that order, both bindValues overloads bind parameter ordinal+1 for each property, and
 * readEntity reads cursor column offset+ordinal. A change to one of these must be made in all of
 * them. createTable must have run before any insert or query, and it also builds a descending
 * index on CREATE_TIME.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.Interaction;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "interaction_reply_record".
 */
public class InteractionDao extends AbstractDao<Interaction, String> {

    /**
     * Table name; createTable and dropTable spell the same name out in their own SQL strings, so a
     * rename has to touch all three places.
     */
    public static final String TABLENAME = "interaction_reply_record";

    /**
     * Properties of entity Interaction.
     */
    public static class Properties {
        /**
         * The first argument is the column position and must match the column order in createTable
         * and the bind and read indices below. Only uuid passes true as the primary-key flag.
         */
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property userId = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property roleId = new Property(2, int.class, "role_id", false, "ROLE_ID");
        /**
         * Boxed types such as Integer and Long mark columns that may hold NULL. Primitive int and
         * long properties correspond to columns that createTable declares NOT NULL.
         */
        public final static Property showPage = new Property(3, Integer.class, "show_page", false, "SHOW_PAGE");
        public final static Property userStarAutokid = new Property(4, String.class, "user_star_autokid", false, "USER_STAR_AUTOKID");
        public final static Property emojiId = new Property(5, Long.class, "emoji_id", false, "EMOJI_ID");
        public final static Property starAutokids = new Property(6, String.class, "star_autokids", false, "STAR_AUTOKIDS");
        public final static Property nextChooseId = new Property(7, long.class, "next_choose_id", false, "NEXT_CHOOSE_ID");
        public final static Property environmentId = new Property(8, int.class, "environment_id", false, "ENVIRONMENT_ID");
        public final static Property targetId = new Property(9, long.class, "target_id", false, "TARGET_ID");
        public final static Property replyContentId = new Property(10, Long.class, "reply_content_id", false, "REPLY_CONTENT_ID");
        public final static Property type = new Property(11, int.class, "type", false, "TYPE");
        public final static Property targetType = new Property(12, Integer.class, "target_type", false, "TARGET_TYPE");
        public final static Property sex = new Property(13, int.class, "sex", false, "SEX");
        public final static Property content = new Property(14, String.class, "content", false, "CONTENT");
        public final static Property deviceKey = new Property(15, String.class, "device_key", false, "DEVICE_KEY");
        public final static Property contentType = new Property(16, String.class, "content_type", false, "CONTENT_TYPE");
        public final static Property ctime = new Property(17, long.class, "ctime", false, "CTIME");
        public final static Property mtime = new Property(18, long.class, "mtime", false, "MTIME");
        public final static Property dtime = new Property(19, long.class, "dtime", false, "DTIME");
        /**
         * create_time is the column that createTable indexes in descending order.
         */
        public final static Property createTime = new Property(20, long.class, "create_time", false, "CREATE_TIME");
        public final static Property isSynced = new Property(21, int.class, "is_synced", false, "IS_SYNCED");
        public final static Property theaterId = new Property(22, String.class, "theater_id", false, "THEATER_ID");
        public final static Property storeId = new Property(23, Integer.class, "store_id", false, "STORE_ID");
        public final static Property buttonType = new Property(24, String.class, "button_type", false, "BUTTON_TYPE");
        public final static Property chapterId = new Property(25, Integer.class, "chapter_id", false, "CHAPTER_ID");
    }


    /**
     * Builds the DAO from the table configuration alone, without a DaoSession.
     */
    public InteractionDao(DaoConfig config) {
        super(config);
    }

    public InteractionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix makes both CREATE statements no-ops when the table or index already exists.
        // With ifNotExists false, a second call fails because the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UUID is TEXT PRIMARY KEY NOT NULL, so SQLite does not fill it in the way it would an
        // INTEGER PRIMARY KEY. A row without a uuid is rejected. The second statement adds
        // IDX_interaction_reply_record_CREATE_TIME_DESC using the same IF NOT EXISTS prefix.
        db.execSQL("CREATE TABLE " + constraint + "\"interaction_reply_record\" (" + //
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 2: role_id
                "\"SHOW_PAGE\" INTEGER," + // 3: show_page
                "\"USER_STAR_AUTOKID\" TEXT," + // 4: user_star_autokid
                "\"EMOJI_ID\" INTEGER," + // 5: emoji_id
                "\"STAR_AUTOKIDS\" TEXT," + // 6: star_autokids
                "\"NEXT_CHOOSE_ID\" INTEGER NOT NULL ," + // 7: next_choose_id
                "\"ENVIRONMENT_ID\" INTEGER NOT NULL ," + // 8: environment_id
                "\"TARGET_ID\" INTEGER NOT NULL ," + // 9: target_id
                "\"REPLY_CONTENT_ID\" INTEGER," + // 10: reply_content_id
                "\"TYPE\" INTEGER NOT NULL ," + // 11: type
                "\"TARGET_TYPE\" INTEGER," + // 12: target_type
                "\"SEX\" INTEGER NOT NULL ," + // 13: sex
                "\"CONTENT\" TEXT," + // 14: content
                "\"DEVICE_KEY\" TEXT," + // 15: device_key
                "\"CONTENT_TYPE\" TEXT," + // 16: content_type
                "\"CTIME\" INTEGER NOT NULL ," + // 17: ctime
                "\"MTIME\" INTEGER NOT NULL ," + // 18: mtime
                "\"DTIME\" INTEGER NOT NULL ," + // 19: dtime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 20: create_time
                "\"IS_SYNCED\" INTEGER NOT NULL ," + // 21: is_synced
                "\"THEATER_ID\" TEXT," + // 22: theater_id
                "\"STORE_ID\" INTEGER," + // 23: store_id
                "\"BUTTON_TYPE\" TEXT," + // 24: button_type
                "\"CHAPTER_ID\" INTEGER);"); // 25: chapter_id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_interaction_reply_record_CREATE_TIME_DESC ON \"interaction_reply_record\"" +
                " (\"CREATE_TIME\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw. The CREATE_TIME index
        // goes away together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"interaction_reply_record\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement whose parameter n holds property n-1, e.g. user_id at 2 and chapter_id at
     * 26. Nullable fields are bound only when non-null. Primitive fields are always bound, so an
     * unset int or long is stored as 0 rather than NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Interaction entity) {
        // The statement may be reused across entities, so earlier values must be cleared first.
        // Without this, a null field here would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();

        String uuid = entity.getUuid();
        // A null uuid leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
        // Callers must set the uuid before inserting.
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        // Ints are widened to long for binding, e.g. user_id 42 is bound as 42L.
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_id());

        // Unboxing happens only after the null check: show_page 3 binds 3, while null binds
        // nothing and stays NULL.
        Integer show_page = entity.getShow_page();
        if (show_page != null) {
            stmt.bindLong(4, show_page);
        }

        String user_star_autokid = entity.getUser_star_autokid();
        if (user_star_autokid != null) {
            stmt.bindString(5, user_star_autokid);
        }

        Long emoji_id = entity.getEmoji_id();
        if (emoji_id != null) {
            stmt.bindLong(6, emoji_id);
        }

        String star_autokids = entity.getStar_autokids();
        if (star_autokids != null) {
            stmt.bindString(7, star_autokids);
        }
        // next_choose_id, environment_id and target_id are primitives matching NOT NULL columns,
        // so they are bound without a check.
        stmt.bindLong(8, entity.getNext_choose_id());
        stmt.bindLong(9, entity.getEnvironment_id());
        stmt.bindLong(10, entity.getTarget_id());

        Long reply_content_id = entity.getReply_content_id();
        if (reply_content_id != null) {
            stmt.bindLong(11, reply_content_id);
        }
        stmt.bindLong(12, entity.getType());

        Integer target_type = entity.getTarget_type();
        if (target_type != null) {
            stmt.bindLong(13, target_type);
        }
        stmt.bindLong(14, entity.getSex());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String device_key = entity.getDevice_key();
        if (device_key != null) {
            stmt.bindString(16, device_key);
        }

        String content_type = entity.getContent_type();
        if (content_type != null) {
            stmt.bindString(17, content_type);
        }
        stmt.bindLong(18, entity.getCtime());
        stmt.bindLong(19, entity.getMtime());
        stmt.bindLong(20, entity.getDtime());
        // create_time feeds the descending index; an entity that never set it is stored with 0
        // there.
        stmt.bindLong(21, entity.getCreate_time());
        stmt.bindLong(22, entity.getIs_synced());

        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(23, theater_id);
        }

        Integer store_Id = entity.getStore_id();
        if (store_Id != null) {
            stmt.bindLong(24, store_Id);
        }

        String button_type = entity.getButton_type();
        if (button_type != null) {
            stmt.bindString(25, button_type);
        }

        Integer chapterId = entity.getChapter_id();
        if (null != chapterId) {
            stmt.bindLong(26, chapterId);
        }

    }

    /**
     * Same binding as the DatabaseStatement overload, but for an android SQLiteStatement.
     * Parameter numbers and null handling must stay identical in both, or the two statement paths
     * will store different rows for the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Interaction entity) {
        stmt.clearBindings();

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getRole_id());

        Integer show_page = entity.getShow_page();
        if (show_page != null) {
            stmt.bindLong(4, show_page);
        }

        String user_star_autokid = entity.getUser_star_autokid();
        if (user_star_autokid != null) {
            stmt.bindString(5, user_star_autokid);
        }

        Long emoji_id = entity.getEmoji_id();
        if (emoji_id != null) {
            stmt.bindLong(6, emoji_id);
        }

        String star_autokids = entity.getStar_autokids();
        if (star_autokids != null) {
            stmt.bindString(7, star_autokids);
        }
        stmt.bindLong(8, entity.getNext_choose_id());
        stmt.bindLong(9, entity.getEnvironment_id());
        stmt.bindLong(10, entity.getTarget_id());

        Long reply_content_id = entity.getReply_content_id();
        if (reply_content_id != null) {
            stmt.bindLong(11, reply_content_id);
        }
        stmt.bindLong(12, entity.getType());

        Integer target_type = entity.getTarget_type();
        if (target_type != null) {
            stmt.bindLong(13, target_type);
        }
        stmt.bindLong(14, entity.getSex());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }

        String device_key = entity.getDevice_key();
        if (device_key != null) {
            stmt.bindString(16, device_key);
        }

        String content_type = entity.getContent_type();
        if (content_type != null) {
            stmt.bindString(17, content_type);
        }
        stmt.bindLong(18, entity.getCtime());
        stmt.bindLong(19, entity.getMtime());
        stmt.bindLong(20, entity.getDtime());
        stmt.bindLong(21, entity.getCreate_time());
        stmt.bindLong(22, entity.getIs_synced());

        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(23, theater_id);
        }
        Integer store_id = entity.getStore_id();
        if (store_id != null) {
            stmt.bindLong(24, store_id);
        }
        String button_type = entity.getButton_type();
        if (button_type != null) {
            stmt.bindString(25, button_type);
        }
        Integer chapter_id = entity.getChapter_id();
        if (null != chapter_id) {
            stmt.bindLong(26, chapter_id);
        }
    }

    /**
     * The key is the caller-supplied uuid, so the rowId from the insert is ignored and the entity
     * is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Interaction entity, long rowId) {
        return entity.getUuid();
    }

    /**
     * A null entity yields a null key here. hasKey, by contrast, calls getUuid directly and so
     * needs a non-null entity.
     */
    @Override
    public String getKey(Interaction entity) {
        if (entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /**
     * True only when uuid is non-null.
     */
    @Override
    public boolean hasKey(Interaction entity) {
        return entity.getUuid() != null;
    }

    /**
     * Returning true declares that Interaction instances may have their fields set after creation,
     * as readEntity does through the setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Allocates a fresh entity and delegates to the three-argument readEntity, so the column
     * mapping lives in one method.
     */
    @Override
    public Interaction readEntity(Cursor cursor, int offset) {
        Interaction entity = new Interaction();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor index of this table's first column, so the row can sit after other
     * columns, as in a join. With offset 5, uuid is read from column 5 and chapter_id from column
     * 30.
     */
    @Override
    public void readEntity(Cursor cursor, Interaction entity, int offset) {
        // Nullable columns are tested with isNull first, so a NULL becomes null rather than
        // whatever getInt, getLong or getString return for NULL.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // NOT NULL columns are read straight into primitives without an isNull test.
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setRole_id(cursor.getInt(offset + 2));
        entity.setShow_page(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUser_star_autokid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmoji_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStar_autokids(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNext_choose_id(cursor.getLong(offset + 7));
        entity.setEnvironment_id(cursor.getInt(offset + 8));
        entity.setTarget_id(cursor.getLong(offset + 9));
        entity.setReply_content_id(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setType(cursor.getInt(offset + 11));
        entity.setTarget_type(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSex(cursor.getInt(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDevice_key(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setContent_type(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCtime(cursor.getLong(offset + 17));
        entity.setMtime(cursor.getLong(offset + 18));
        entity.setDtime(cursor.getLong(offset + 19));
        entity.setCreate_time(cursor.getLong(offset + 20));
        entity.setIs_synced(cursor.getInt(offset + 21));
        entity.setTheater_id(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setStore_id(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setButton_type(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setChapter_id(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
    }

    /**
     * Reads only the uuid at offset+0, the key's position, without building an entity.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
}

/*
 * Maps ChatLog objects to rows of the robot_chat_log table, with greenDAO's AbstractDao calling
 * the hooks here. createTable builds the thirty-column table plus a descending index on
 * CREATE_TIME, bindValues writes an entity's fields into a statement, readEntity rebuilds an
 * entity from a cursor row, and updateKeyAfterInsert stores the new row id on the entity. For
 * every one of the thirty fields, column n in createTable, property ordinal n, bind index n+1 and
 * cursor column offset+n must line up. Fields with primitive Java types map to NOT NULL columns
 * and are bound and read without null checks, while boxed fields may be null.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.ChatLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatLogDao extends AbstractDao<ChatLog, Long> {

    /**
     * The SQL strings in createTable, dropTable and the index name spell this table name out again
     * rather than using the constant.
     */
    public static final String TABLENAME = "robot_chat_log";

    /**
     * Properties of entity ChatLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, held as a Long so it can be null until the row is
         * inserted.
         */
        public final static Property chatUuid= new Property(0, Long.class, "chat_uuid", true, "_id");
        public final static Property nextChoose = new Property(1, String.class, "next_choose", false, "NEXT_CHOOSE");
        public final static Property showPage = new Property(2, Integer.class, "show_page", false, "SHOW_PAGE");
        public final static Property readAt = new Property(3, Long.class, "read_at", false, "READ_AT");
        public final static Property batchId = new Property(4, String.class, "batch_id", false, "BATCH_ID");
        public final static Property replyContentId = new Property(5, Long.class, "reply_content_id", false, "REPLY_CONTENT_ID");
        public final static Property replyStarId = new Property(6, Integer.class, "reply_star_id", false, "REPLY_STAR_ID");
        public final static Property replyPlusId = new Property(7, Integer.class, "reply_plus_id", false, "REPLY_PLUS_ID");
        public final static Property blacklist = new Property(8, Integer.class, "blacklist", false, "BLACKLIST");
        public final static Property like = new Property(9, Integer.class, "like", false, "LIKE");
        public final static Property uuid = new Property(10, String.class, "uuid", false, "UUID");
        /**
         * userId and roleId use int.class, so their columns are NOT NULL; ctime, mtime, dtime,
         * itemType and isPicked below follow the same rule.
         */
        public final static Property userId = new Property(11, int.class, "user_id", false, "USER_ID");
        public final static Property roleId = new Property(12, int.class, "role_id", false, "ROLE_ID");
        public final static Property userStarAutokid = new Property(13, String.class, "user_star_autokid", false, "USER_STAR_AUTOKID");
        public final static Property recordId = new Property(14, String.class, "record_id", false, "RECORD_ID");
        public final static Property type = new Property(15, String.class, "type", false, "TYPE");
        public final static Property targetType = new Property(16, Integer.class, "target_type", false, "TARGET_TYPE");
        public final static Property value = new Property(17, String.class, "value", false, "VALUE");
        /**
         * ctime is a primitive long and cannot be null, unlike createTime at ordinal 19, which is
         * the column the index orders by.
         */
        public final static Property ctime = new Property(18, long.class, "ctime", false, "CTIME");
        public final static Property createTime = new Property(19, Long.class, "create_time", false, "CREATE_TIME");
        public final static Property mtime = new Property(20, long.class, "mtime", false, "MTIME");
        public final static Property dtime = new Property(21, long.class, "dtime", false, "DTIME");
        /**
         * The Java field is itemType while the column is ITEM_TYPE; queries built from this
         * Property use the column name.
         */
        public final static Property itemType = new Property(22, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property theaterId = new Property(23, String.class, "theater_id", false, "THEATER_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, and NULL stands for an unset value.
         */
        public final static Property allowBlack = new Property(24, Boolean.class, "allow_black", false, "ALLOW_BLACK");
        public final static Property allowGuide = new Property(25, Boolean.class, "allow_guide", false, "ALLOW_GUIDE");
        public final static Property chapterId = new Property(26, Integer.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property isPicked = new Property(27, int.class, "is_picked", false, "IS_PICKED");
        public final static Property isExclusive = new Property(28, Boolean.class, "is_exclusive", false, "IS_EXCLUSIVE");
        /**
         * send_status is the last column; a new field would need ordinal 30, bind index 31, cursor
         * column offset+30 and a new column at the end of createTable.
         */
        public final static Property sendStatus = new Property(29, Integer.class, "send_status", false, "SEND_STATUS");
    }


    public ChatLogDao(DaoConfig config) {
        super(config);
    }
    
    public ChatLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the index, so with true neither the table nor the index
        // creation fails when it already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite picks one more than the
        // largest row id in use, and an id freed by deleting the newest row can be given out
        // again. Every identifier is quoted, which lets the SQL keyword LIKE serve as a column
        // name. The index that follows lets queries ordered by CREATE_TIME DESC read rows in index
        // order instead of sorting the table.
        db.execSQL("CREATE TABLE " + constraint + "\"robot_chat_log\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: chat_uuid
                "\"NEXT_CHOOSE\" TEXT," + // 1: next_choose
                "\"SHOW_PAGE\" INTEGER," + // 2: show_page
                "\"READ_AT\" INTEGER," + // 3: read_at
                "\"BATCH_ID\" TEXT," + // 4: batch_id
                "\"REPLY_CONTENT_ID\" INTEGER," + // 5: reply_content_id
                "\"REPLY_STAR_ID\" INTEGER," + // 6: reply_star_id
                "\"REPLY_PLUS_ID\" INTEGER," + // 7: reply_plus_id
                "\"BLACKLIST\" INTEGER," + // 8: blacklist
                "\"LIKE\" INTEGER," + // 9: like
                "\"UUID\" TEXT," + // 10: uuid
                "\"USER_ID\" INTEGER NOT NULL ," + // 11: user_id
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 12: role_id
                "\"USER_STAR_AUTOKID\" TEXT," + // 13: user_star_autokid
                "\"RECORD_ID\" TEXT," + // 14: record_id
                "\"TYPE\" TEXT," + // 15: type
                "\"TARGET_TYPE\" INTEGER," + // 16: target_type
                "\"VALUE\" TEXT," + // 17: value
                "\"CTIME\" INTEGER NOT NULL ," + // 18: ctime
                "\"CREATE_TIME\" INTEGER," + // 19: create_time
                "\"MTIME\" INTEGER NOT NULL ," + // 20: mtime
                "\"DTIME\" INTEGER NOT NULL ," + // 21: dtime
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 22: itemType
                "\"THEATER_ID\" TEXT," + // 23: theater_id
                "\"ALLOW_BLACK\" INTEGER," + // 24: allow_black
                "\"ALLOW_GUIDE\" INTEGER," + // 25: allow_guide
                "\"CHAPTER_ID\" INTEGER," + // 26: chapter_id
                "\"IS_PICKED\" INTEGER NOT NULL ," + // 27: is_picked
                "\"IS_EXCLUSIVE\" INTEGER," + // 28: is_exclusive
                "\"SEND_STATUS\" INTEGER);"); // 29: send_status
        // 创建索引
        db.execSQL("CREATE INDEX " + constraint + "IDX_robot_chat_log_CREATE_TIME_DESC"
                + " ON \"robot_chat_log\""
                + " (\"CREATE_TIME\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the CREATE_TIME index together with the table, so no separate index drop is
        // needed; without ifExists a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"robot_chat_log\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatLog entity) {
        // greenDAO reuses prepared statements, so bindings are cleared first; any nullable field
        // skipped below then becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null chat_uuid leaves _id unbound, so on insert SQLite generates it.
        Long chat_uuid = entity.getChat_uuid();
        if (chat_uuid != null) {
            stmt.bindLong(1, chat_uuid);
        }
 
        String next_choose = entity.getNext_choose();
        if (next_choose != null) {
            stmt.bindString(2, next_choose);
        }
 
        // Integer fields go through bindLong, widening to SQLite's 64-bit INTEGER; readEntity
        // narrows them back with getInt.
        Integer show_page = entity.getShow_page();
        if (show_page != null) {
            stmt.bindLong(3, show_page);
        }
 
        Long read_at = entity.getRead_at();
        if (read_at != null) {
            stmt.bindLong(4, read_at);
        }
 
        String batch_id = entity.getBatch_id();
        if (batch_id != null) {
            stmt.bindString(5, batch_id);
        }
 
        Long reply_content_id = entity.getReply_content_id();
        if (reply_content_id != null) {
            stmt.bindLong(6, reply_content_id);
        }
 
        Integer reply_star_id = entity.getReply_star_id();
        if (reply_star_id != null) {
            stmt.bindLong(7, reply_star_id);
        }
 
        Integer reply_plus_id = entity.getReply_plus_id();
        if (reply_plus_id != null) {
            stmt.bindLong(8, reply_plus_id);
        }
 
        Integer blacklist = entity.getBlacklist();
        if (blacklist != null) {
            stmt.bindLong(9, blacklist);
        }
 
        Integer like = entity.getLike();
        if (like != null) {
            stmt.bindLong(10, like);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(11, uuid);
        }
        // user_id and role_id are primitives and are bound on every call, so these NOT NULL
        // columns never receive NULL from here.
        stmt.bindLong(12, entity.getUser_id());
        stmt.bindLong(13, entity.getRole_id());
 
        String user_star_autokid = entity.getUser_star_autokid();
        if (user_star_autokid != null) {
            stmt.bindString(14, user_star_autokid);
        }
 
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(15, record_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        Integer target_type = entity.getTarget_type();
        if (target_type != null) {
            stmt.bindLong(17, target_type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(18, value);
        }
        // ctime is bound unconditionally; create_time, the indexed column, is bound next only when
        // non-null.
        stmt.bindLong(19, entity.getCtime());
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(20, create_time);
        }
        // mtime, dtime and itemType are primitives and bound on every call, matching their NOT
        // NULL columns.
        stmt.bindLong(21, entity.getMtime());
        stmt.bindLong(22, entity.getDtime());
        stmt.bindLong(23, entity.getItemType());
 
        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(24, theater_id);
        }
 
        Boolean allow_black = entity.getAllow_black();
        if (allow_black != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(25, allow_black ? 1L: 0L);
        }
 
        Boolean allow_guide = entity.getAllow_guide();
        if (allow_guide != null) {
            stmt.bindLong(26, allow_guide ? 1L: 0L);
        }
 
        Integer chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(27, chapter_id);
        }
        // is_picked is an int, not a Boolean, so its number is stored unchanged and is never NULL.
        stmt.bindLong(28, entity.getIs_picked());
 
        Boolean is_exclusive = entity.getIs_exclusive();
        if (is_exclusive != null) {
            stmt.bindLong(29, is_exclusive ? 1L: 0L);
        }

        // Bind index 30 is the last placeholder, one more than the send_status ordinal 29.
        Integer send_status = entity.getSend_status();
        if (send_status != null) {
            stmt.bindLong(30, send_status);
        }
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatLog entity) {
        // Same column mapping as the SQLiteStatement overload, written against greenDAO's Database
        // wrapper; any field change must be made in both methods identically.
        stmt.clearBindings();
 
        Long chat_uuid = entity.getChat_uuid();
        if (chat_uuid != null) {
            stmt.bindLong(1, chat_uuid);
        }
 
        String next_choose = entity.getNext_choose();
        if (next_choose != null) {
            stmt.bindString(2, next_choose);
        }
 
        Integer show_page = entity.getShow_page();
        if (show_page != null) {
            stmt.bindLong(3, show_page);
        }
 
        Long read_at = entity.getRead_at();
        if (read_at != null) {
            stmt.bindLong(4, read_at);
        }
 
        String batch_id = entity.getBatch_id();
        if (batch_id != null) {
            stmt.bindString(5, batch_id);
        }
 
        Long reply_content_id = entity.getReply_content_id();
        if (reply_content_id != null) {
            stmt.bindLong(6, reply_content_id);
        }
 
        Integer reply_star_id = entity.getReply_star_id();
        if (reply_star_id != null) {
            stmt.bindLong(7, reply_star_id);
        }
 
        Integer reply_plus_id = entity.getReply_plus_id();
        if (reply_plus_id != null) {
            stmt.bindLong(8, reply_plus_id);
        }
 
        Integer blacklist = entity.getBlacklist();
        if (blacklist != null) {
            stmt.bindLong(9, blacklist);
        }
 
        Integer like = entity.getLike();
        if (like != null) {
            stmt.bindLong(10, like);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(11, uuid);
        }
        stmt.bindLong(12, entity.getUser_id());
        stmt.bindLong(13, entity.getRole_id());
 
        String user_star_autokid = entity.getUser_star_autokid();
        if (user_star_autokid != null) {
            stmt.bindString(14, user_star_autokid);
        }
 
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(15, record_id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(16, type);
        }
 
        Integer target_type = entity.getTarget_type();
        if (target_type != null) {
            stmt.bindLong(17, target_type);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(18, value);
        }
        stmt.bindLong(19, entity.getCtime());
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(20, create_time);
        }
        stmt.bindLong(21, entity.getMtime());
        stmt.bindLong(22, entity.getDtime());
        stmt.bindLong(23, entity.getItemType());
 
        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(24, theater_id);
        }
 
        Boolean allow_black = entity.getAllow_black();
        if (allow_black != null) {
            stmt.bindLong(25, allow_black ? 1L: 0L);
        }
 
        Boolean allow_guide = entity.getAllow_guide();
        if (allow_guide != null) {
            stmt.bindLong(26, allow_guide ? 1L: 0L);
        }
 
        Integer chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindLong(27, chapter_id);
        }
        stmt.bindLong(28, entity.getIs_picked());
 
        Boolean is_exclusive = entity.getIs_exclusive();
        if (is_exclusive != null) {
            stmt.bindLong(29, is_exclusive ? 1L: 0L);
        }

        Integer send_status = entity.getSend_status();
        if (send_status != null) {
            stmt.bindLong(30, send_status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatLog entity) {
        // Returns null for a null entity as well as for an entity whose id has not been assigned.
        if(entity != null) {
            return entity.getChat_uuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChatLog entity) {
        // Reads the id directly, so entity must not be null; false means no row id has been
        // assigned yet.
        return entity.getChat_uuid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh an existing ChatLog in place through the three-argument
        // readEntity.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ChatLog readEntity(Cursor cursor, int offset) {
        // A fresh ChatLog is filled by the three-argument readEntity, keeping one mapping for both
        // read paths.
        ChatLog entity = new ChatLog();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatLog entity, int offset) {
        // Column offset+n holds property n; with offset 0, for instance, send_status is read from
        // column 29. Nullable columns are checked with isNull first, so SQL NULL becomes Java null
        // instead of a number.
        entity.setChat_uuid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNext_choose(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShow_page(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setRead_at(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBatch_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReply_content_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReply_star_id(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setReply_plus_id(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBlacklist(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLike(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setUuid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // No isNull check here, because these columns are NOT NULL and the setters take a
        // primitive int.
        entity.setUser_id(cursor.getInt(offset + 11));
        entity.setRole_id(cursor.getInt(offset + 12));
        entity.setUser_star_autokid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRecord_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setType(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTarget_type(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setValue(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // ctime is read straight with getLong, since its column is NOT NULL; mtime and dtime below
        // are read the same way.
        entity.setCtime(cursor.getLong(offset + 18));
        entity.setCreate_time(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setMtime(cursor.getLong(offset + 20));
        entity.setDtime(cursor.getLong(offset + 21));
        entity.setItemType(cursor.getInt(offset + 22));
        entity.setTheater_id(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // getShort(...) != 0 maps the stored 1 or 0 back to a Boolean, so any non-zero value reads
        // as true.
        entity.setAllow_black(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setAllow_guide(cursor.isNull(offset + 25) ? null : cursor.getShort(offset + 25) != 0);
        entity.setChapter_id(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        // is_picked is NOT NULL and read as a plain int, not converted to a Boolean.
        entity.setIs_picked(cursor.getInt(offset + 27));
        entity.setIs_exclusive(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setSend_status(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatLog entity, long rowId) {
        // rowId equals _id because an INTEGER PRIMARY KEY column is SQLite's row id, so the entity
        // now carries the id it was stored under.
        entity.setChat_uuid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving the row's id without reading the other
        // twenty-nine columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}

/*
 * Maps ChatBgBean objects to rows of the user_bgimg SQLite table. greenDAO's AbstractDao drives
 * the calls: createTable builds the eight-column table, bindValues copies an entity's fields into
 * an insert or update statement, readEntity copies a cursor row back into an entity, and
 * updateKeyAfterInsert writes the generated row id onto the entity. All of these rely on one fixed
 * column order. Property ordinal n is column n in createTable, bind index n+1 and cursor column
 * offset+n.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.record.bean.ChatBgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ChatBgBeanDao extends AbstractDao<ChatBgBean, Long> {

    /**
     * Table name greenDAO uses for this entity; createTable and dropTable repeat the same literal,
     * so a rename must change all three places.
     */
    public static final String TABLENAME = "user_bgimg";

    /**
     * Properties of entity ChatBgBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set maps to _id; the other seven properties are TEXT
         * columns whose ordinals must stay in step with createTable, bindValues and readEntity.
         */
        public final static Property chatBgId = new Property(0, Long.class, "chat_bg_id", true, "_id");
        public final static Property uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property imgName = new Property(2, String.class, "img_name", false, "IMG_NAME");
        public final static Property imgSrc = new Property(3, String.class, "img_src", false, "IMG_SRC");
        public final static Property thumbnailSrc = new Property(4, String.class, "thumbnail_src", false, "THUMBNAIL_SRC");
        public final static Property localSrc = new Property(5, String.class, "local_src", false, "LOCAL_SRC");
        public final static Property ctime = new Property(6, String.class, "ctime", false, "CTIME");
        public final static Property userId = new Property(7, String.class, "user_id", false, "USER_ID");
    }


    public ChatBgBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ChatBgBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the statement can run on every start without failing when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above any it has ever used, so the id of a
        // deleted background row is never given to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"user_bgimg\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: chat_bg_id
                "\"UUID\" TEXT," + // 1: uuid
                "\"IMG_NAME\" TEXT," + // 2: img_name
                "\"IMG_SRC\" TEXT," + // 3: img_src
                "\"THUMBNAIL_SRC\" TEXT," + // 4: thumbnail_src
                "\"LOCAL_SRC\" TEXT," + // 5: local_src
                "\"CTIME\" TEXT," + // 6: ctime
                "\"USER_ID\" TEXT);"); // 7: user_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_bgimg\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatBgBean entity) {
        // Statements are reused, so old bindings are cleared first; any field skipped below then
        // goes to the database as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so on insert _id is NULL and SQLite assigns the next row id,
        // which updateKeyAfterInsert then copies back.
        Long chat_bg_id = entity.getChat_bg_id();
        if (chat_bg_id != null) {
            stmt.bindLong(1, chat_bg_id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String img_name = entity.getImg_name();
        if (img_name != null) {
            stmt.bindString(3, img_name);
        }
 
        String img_src = entity.getImg_src();
        if (img_src != null) {
            stmt.bindString(4, img_src);
        }
 
        String thumbnail_src = entity.getThumbnail_src();
        if (thumbnail_src != null) {
            stmt.bindString(5, thumbnail_src);
        }
 
        String local_src = entity.getLocal_src();
        if (local_src != null) {
            stmt.bindString(6, local_src);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(7, ctime);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatBgBean entity) {
        // Same mapping as the SQLiteStatement overload, written against greenDAO's database
        // wrapper; a change to one body must be made to the other.
        stmt.clearBindings();
 
        Long chat_bg_id = entity.getChat_bg_id();
        if (chat_bg_id != null) {
            stmt.bindLong(1, chat_bg_id);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        String img_name = entity.getImg_name();
        if (img_name != null) {
            stmt.bindString(3, img_name);
        }
 
        String img_src = entity.getImg_src();
        if (img_src != null) {
            stmt.bindString(4, img_src);
        }
 
        String thumbnail_src = entity.getThumbnail_src();
        if (thumbnail_src != null) {
            stmt.bindString(5, thumbnail_src);
        }
 
        String local_src = entity.getLocal_src();
        if (local_src != null) {
            stmt.bindString(6, local_src);
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(7, ctime);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(8, user_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatBgBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getChat_bg_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ChatBgBean entity) {
        // Reads the id directly, so entity must not be null; a bean that has not been inserted
        // reports false.
        return entity.getChat_bg_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO refill an existing instance through readEntity(cursor, entity,
        // offset).
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ChatBgBean readEntity(Cursor cursor, int offset) {
        ChatBgBean entity = new ChatBgBean();
        // Builds an empty bean and fills it through the three-argument overload, so both read
        // paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatBgBean entity, int offset) {
        // offset is the first column of this entity within the row; with offset 8, for example,
        // chat_bg_id comes from column 8 and user_id from column 15. Each SQL NULL becomes a Java
        // null.
        entity.setChat_bg_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImg_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImg_src(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumbnail_src(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocal_src(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCtime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_id(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatBgBean entity, long rowId) {
        // rowId equals _id because an INTEGER PRIMARY KEY column is SQLite's row id, so the entity
        // now carries the id it was stored under.
        entity.setChat_bg_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so a row's id is available without reading the other seven
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}

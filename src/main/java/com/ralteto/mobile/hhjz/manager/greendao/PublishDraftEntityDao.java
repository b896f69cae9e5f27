/*
 * Maps PublishDraftEntity objects to rows of the publish_draft table for the greenDAO base class.
 * Seven plain columns are bound and read directly, and the content object is stored as TEXT
 * through a converter field. The key column, DRAFT_ID, is the second column, so key reads use
 * offset + 1 and key binding uses parameter 2. The key is a string the caller supplies and is
 * never generated on insert. The ordinals in Properties, the DDL, the bind indices and the cursor
 * offsets must stay in agreement.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.publish.bean.ContentEntity;
import com.ralteto.mobile.hhjz.ui.publish.bean.PublishDraftEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "publish_draft".
*/
public class PublishDraftEntityDao extends AbstractDao<PublishDraftEntity, String> {

    public static final String TABLENAME = "publish_draft";

    /**
     * Properties of entity PublishDraftEntity.
    */
    public static class Properties {
        public final static Property collection = new Property(0, String.class, "collection", false, "COLLECTION");
        /**
         * draftId is the primary key even though its ordinal is 1, because collection occupies
         * ordinal 0.
         */
        public final static Property draftId = new Property(1, String.class, "draft_id", true, "DRAFT_ID");
        public final static Property mtime = new Property(2, long.class, "mtime", false, "MTIME");
        /**
         * userId is an Integer, so it can be null and its column allows NULL; mtime, by contrast,
         * is a primitive in a NOT NULL column.
         */
        public final static Property userId = new Property(3, Integer.class, "user_id", false, "USER_ID");
        public final static Property ycOcId = new Property(4, String.class, "yc_oc_id", false, "YC_OC_ID");
        public final static Property ycOcIdType = new Property(5, String.class, "yc_oc_id_type", false, "YC_OC_ID_TYPE");
        public final static Property ycOcAvatar = new Property(6, String.class, "yc_oc_avatar", false, "YC_OC_AVATAR");
        public final static Property content = new Property(7, String.class, "content", false, "CONTENT");
    }

    /**
     * Turns ContentEntity into TEXT for the CONTENT column and back again; only non-null values
     * ever reach it.
     */
    private final PublishDraftEntity.PublishContentConverter contentConverter = new PublishDraftEntity.PublishContentConverter();

    public PublishDraftEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PublishDraftEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DRAFT_ID is TEXT PRIMARY KEY NOT NULL, so each row needs a unique, non-null draft id.
        // MTIME is NOT NULL because mtime is a primitive long.
        db.execSQL("CREATE TABLE " + constraint + "\"publish_draft\" (" + //
                "\"COLLECTION\" TEXT," + // 0: collection
                "\"DRAFT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: draft_id
                "\"MTIME\" INTEGER NOT NULL ," + // 2: mtime
                "\"USER_ID\" INTEGER," + // 3: user_id
                "\"YC_OC_ID\" TEXT," + // 4: yc_oc_id
                "\"YC_OC_ID_TYPE\" TEXT," + // 5: yc_oc_id_type
                "\"YC_OC_AVATAR\" TEXT," + // 6: yc_oc_avatar
                "\"CONTENT\" TEXT);"); // 7: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked for, so without it dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"publish_draft\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PublishDraftEntity entity) {
        // Resetting all bindings to NULL first makes every skipped null field store as NULL
        // instead of a value left from a previous entity.
        stmt.clearBindings();
 
        String collection = entity.getCollection();
        if (collection != null) {
            stmt.bindString(1, collection);
        }
 
        String draft_id = entity.getDraft_id();
        if (draft_id != null) {
            // A null draft id leaves parameter 2 NULL, which the NOT NULL key column rejects on
            // insert, so callers must set the draft id first.
            stmt.bindString(2, draft_id);
        }
        stmt.bindLong(3, entity.getMtime());
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            // The Integer is unboxed to a long here; a null user id stays unbound and is stored as
            // NULL.
            stmt.bindLong(4, user_id);
        }
 
        String yc_oc_id = entity.getYc_oc_id();
        if (yc_oc_id != null) {
            stmt.bindString(5, yc_oc_id);
        }
 
        String yc_oc_id_type = entity.getYc_oc_id_type();
        if (yc_oc_id_type != null) {
            stmt.bindString(6, yc_oc_id_type);
        }
 
        String yc_oc_avatar = entity.getYc_oc_avatar();
        if (yc_oc_avatar != null) {
            stmt.bindString(7, yc_oc_avatar);
        }
 
        ContentEntity content = entity.getContent();
        if (content != null) {
            // The converter turns the content object into a string, which is bound at index 8.
            stmt.bindString(8, contentConverter.convertToDatabaseValue(content));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PublishDraftEntity entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement;
        // any change must be made in both.
        stmt.clearBindings();
 
        String collection = entity.getCollection();
        if (collection != null) {
            stmt.bindString(1, collection);
        }
 
        String draft_id = entity.getDraft_id();
        if (draft_id != null) {
            stmt.bindString(2, draft_id);
        }
        stmt.bindLong(3, entity.getMtime());
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(4, user_id);
        }
 
        String yc_oc_id = entity.getYc_oc_id();
        if (yc_oc_id != null) {
            stmt.bindString(5, yc_oc_id);
        }
 
        String yc_oc_id_type = entity.getYc_oc_id_type();
        if (yc_oc_id_type != null) {
            stmt.bindString(6, yc_oc_id_type);
        }
 
        String yc_oc_avatar = entity.getYc_oc_avatar();
        if (yc_oc_avatar != null) {
            stmt.bindString(7, yc_oc_avatar);
        }
 
        ContentEntity content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, contentConverter.convertToDatabaseValue(content));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is in the second column of this entity's block, so with offset 0 it is read from
        // cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public PublishDraftEntity readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the setter-based overload below.
        PublishDraftEntity entity = new PublishDraftEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PublishDraftEntity entity, int offset) {
        entity.setCollection(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDraft_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMtime(cursor.getLong(offset + 2));
        // isNull is checked before getInt so that a NULL user id becomes null rather than 0.
        entity.setUser_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setYc_oc_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setYc_oc_id_type(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYc_oc_avatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The converter runs only on non-NULL text; a NULL column leaves content null.
        entity.setContent(cursor.isNull(offset + 7) ? null : contentConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PublishDraftEntity entity, long rowId) {
        // Returns the existing draft id; the SQLite row id is not used as the key.
        return entity.getDraft_id();
    }
    
    @Override
    public String getKey(PublishDraftEntity entity) {
        if(entity != null) {
            // A null entity gives a null key instead of an exception.
            return entity.getDraft_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PublishDraftEntity entity) {
        // This dereferences entity, so a null argument throws NullPointerException; false means no
        // draft id has been set yet.
        return entity.getDraft_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports entities of this type as updateable to the base DAO, which matches the
        // setter-based readEntity overload.
        return true;
    }
    
}

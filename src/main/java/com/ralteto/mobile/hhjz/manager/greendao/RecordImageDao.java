/*
 * Maps RecordImage objects to the SQLite table "record_image" through greenDAO, keyed by the text
 * record_id. The Properties constants, the CREATE TABLE column list, both bindValues overloads and
 * readEntity must all keep the same column order, because each one addresses the six columns by
 * position. Writes bind the entity's fields to statement parameters 1 to 6, and reads turn cursor
 * positions offset to offset + 5 back into fields.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.RecordImage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "record_image".
*/
public class RecordImageDao extends AbstractDao<RecordImage, String> {

    public static final String TABLENAME = "record_image";

    /**
     * Properties of entity RecordImage.
     */
    public static class Properties {
        /**
         * The third argument is the property name and the fifth is the SQL column, so userId here
         * maps to USER_ID, column position 0, bind index 1.
         */
        public final static Property userId = new Property(0, int.class, "userId", false, "USER_ID");
        /**
         * record_id is the primary key (fourth argument true), and getKey, hasKey and readKey all
         * use it.
         */
        public final static Property recordId = new Property(1, String.class, "record_id", true, "RECORD_ID");
        public final static Property tableName = new Property(2, String.class, "tableName", false, "TABLE_NAME");
        public final static Property imageKey = new Property(3, String.class, "imageKey", false, "IMAGE_KEY");
        public final static Property imagePath = new Property(4, String.class, "imagePath", false, "IMAGE_PATH");
        /**
         * The column name has a double underscore and must be written exactly so, since
         * createTable declares IS__SYNCED and queries built from this Property use the same text.
         */
        public final static Property isSynced = new Property(5, int.class, "is_Synced", false, "IS__SYNCED");
    }


    public RecordImageDao(DaoConfig config) {
        super(config);
    }
    
    public RecordImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix makes creation a no-op on an existing table when true. When false, creating a
        // table that already exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This table has no index besides the one SQLite creates for its primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"record_image\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"RECORD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: record_id
                "\"TABLE_NAME\" TEXT," + // 2: tableName
                "\"IMAGE_KEY\" TEXT," + // 3: imageKey
                "\"IMAGE_PATH\" TEXT," + // 4: imagePath
                "\"IS__SYNCED\" INTEGER NOT NULL );"); // 5: is_Synced
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"record_image\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordImage entity) {
        // Clearing matters because a reused statement would otherwise keep a previous entity's
        // string in a parameter that this entity leaves null.
        stmt.clearBindings();
        // userId and is_Synced are primitive ints and are always bound, which keeps their NOT NULL
        // columns filled.
        stmt.bindLong(1, entity.getUserId());
 
        // A null record_id leaves parameter 2 as NULL, which the PRIMARY KEY NOT NULL column
        // rejects, so an image row needs its record_id set before insert.
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(2, record_id);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(3, tableName);
        }
 
        String imageKey = entity.getImageKey();
        if (imageKey != null) {
            stmt.bindString(4, imageKey);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(5, imagePath);
        }
        // is_Synced is at column position 5, so it binds at 6, the last parameter.
        stmt.bindLong(6, entity.getIs_Synced());
    }

    /**
     * Mirrors the SQLiteStatement overload parameter for parameter, so keep the two in step.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordImage entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
 
        String record_id = entity.getRecord_id();
        if (record_id != null) {
            stmt.bindString(2, record_id);
        }
 
        String tableName = entity.getTableName();
        if (tableName != null) {
            stmt.bindString(3, tableName);
        }
 
        String imageKey = entity.getImageKey();
        if (imageKey != null) {
            stmt.bindString(4, imageKey);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(5, imagePath);
        }
        stmt.bindLong(6, entity.getIs_Synced());
    }

    @Override
    protected final String updateKeyAfterInsert(RecordImage entity, long rowId) {
        // The key is the record_id text, so the SQLite rowId is not used.
        return entity.getRecord_id();
    }

    @Override
    public String getKey(RecordImage entity) {
        // Null-tolerant: a null entity yields a null key.
        if(entity != null) {
            return entity.getRecord_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordImage entity) {
        // True only when record_id has been set.
        return entity.getRecord_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // With true, greenDAO takes the key from updateKeyAfterInsert after an insert.
        return true;
    }

    @Override
    public RecordImage readEntity(Cursor cursor, int offset) {
        // Creates a new RecordImage each time, so rows read one after another never share an
        // object.
        RecordImage entity = new RecordImage();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordImage entity, int offset) {
        // The two NOT NULL integer columns, at offset and offset + 5, are read without isNull
        // checks. The four text columns between them map NULL to null.
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setRecord_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTableName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImagePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_Synced(cursor.getInt(offset + 5));
     }
    
    /**
     * Reads the key from offset + 1, which matches where readEntity reads record_id.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }
    
}

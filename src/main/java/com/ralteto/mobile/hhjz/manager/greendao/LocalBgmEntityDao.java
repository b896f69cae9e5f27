/*
 * Maps LocalBgmEntity objects to rows of the LocalBgmEntity SQLite table for the greenDAO base
 * class, which calls these methods during inserts, updates and queries. createTable and dropTable
 * run the DDL. The two bindValues overloads copy entity fields into statement parameters in column
 * order, and readKey and the readEntity overloads copy a cursor row back, starting at a given
 * column offset. The ordinals in Properties, the CREATE TABLE text, the bind indices and the
 * cursor offsets must all agree, so a column change has to be made in every one of them. The id is
 * a nullable key that the database fills in on insert.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.LocalBgmEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LocalBgmEntity".
*/
public class LocalBgmEntityDao extends AbstractDao<LocalBgmEntity, Long> {

    /**
     * Table name for this DAO; the DDL below repeats it as a literal, so a rename must change
     * both.
     */
    public static final String TABLENAME = "LocalBgmEntity";

    /**
     * Properties of entity LocalBgmEntity.
    */
    public static class Properties {
        /**
         * Each Property gives the column's position in the row (its ordinal), the Java type, the
         * field name, whether it is the primary key, and the SQL column name; only id is the key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property liveId = new Property(1, int.class, "liveId", false, "LIVE_ID");
        public final static Property userId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property fileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property path = new Property(4, String.class, "path", false, "FILE_PATH");
        public final static Property type = new Property(5, String.class, "type", false, "TYPE");
        /**
         * isDel and isAdd are Boolean wrappers, so a null value round-trips as a NULL column
         * instead of turning into false.
         */
        public final static Property isDel = new Property(6, Boolean.class, "isDel", false, "IS_Del");
        public final static Property isAdd = new Property(7, Boolean.class, "isAdd", false, "IS_Add");
        /**
         * modTime is a primitive long in a NOT NULL column, as are liveId and userId, so these
         * three are always bound and are read without a null check.
         */
        public final static Property modTime = new Property(8, long.class, "modTime", false, "MTIME");
        public final static Property duration = new Property(9, String.class, "duration", false, "DURATION");
        public final static Property date = new Property(10, String.class, "date", false, "DATE");
        public final static Property size = new Property(11, String.class, "size", false, "FILE_SIZE");
    }


    public LocalBgmEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LocalBgmEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with a NULL id lets SQLite pick
        // the next id, which updateKeyAfterInsert then copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"LocalBgmEntity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 1: liveId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_PATH\" TEXT," + // 4: path
                "\"TYPE\" TEXT," + // 5: type
                "\"IS_Del\" INTEGER," + // 6: isDel
                "\"IS_Add\" INTEGER," + // 7: isAdd
                "\"MTIME\" INTEGER NOT NULL ," + // 8: modTime
                "\"DURATION\" TEXT," + // 9: duration
                "\"DATE\" TEXT," + // 10: date
                "\"FILE_SIZE\" TEXT);"); // 11: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked for, so without it dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LocalBgmEntity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalBgmEntity entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is stored as NULL rather than keeping a value bound for an earlier entity on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based: ordinal n goes to index n + 1. For example, size has
            // ordinal 11 and binds at index 12.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLiveId());
        stmt.bindLong(3, entity.getUserId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        Boolean isDel = entity.getIsDel();
        if (isDel != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column; readEntity turns any non-zero
            // value back into true.
            stmt.bindLong(7, isDel ? 1L: 0L);
        }
 
        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(8, isAdd ? 1L: 0L);
        }
        stmt.bindLong(9, entity.getModTime());
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(12, size);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalBgmEntity entity) {
        // Does the same binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement; the two bodies must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLiveId());
        stmt.bindLong(3, entity.getUserId());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        Boolean isDel = entity.getIsDel();
        if (isDel != null) {
            stmt.bindLong(7, isDel ? 1L: 0L);
        }
 
        Boolean isAdd = entity.getIsAdd();
        if (isAdd != null) {
            stmt.bindLong(8, isAdd ? 1L: 0L);
        }
        stmt.bindLong(9, entity.getModTime());
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(10, duration);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(11, date);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(12, size);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor; a NULL _id gives null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocalBgmEntity readEntity(Cursor cursor, int offset) {
        // Creates an empty entity through the no-argument constructor and fills it with the
        // setter-based overload below.
        LocalBgmEntity entity = new LocalBgmEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocalBgmEntity entity, int offset) {
        // offset is where this entity's columns start in the cursor, so with offset 3 the liveId
        // value comes from cursor column 4. Nullable numeric columns are checked with isNull
        // first, because getLong and getShort return primitives that cannot be null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLiveId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // A stored 0 reads as false and any other number as true; NULL stays null.
        entity.setIsDel(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsAdd(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setModTime(cursor.getLong(offset + 8));
        entity.setDuration(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSize(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocalBgmEntity entity, long rowId) {
        // Copies the row id that SQLite assigned, which for an INTEGER PRIMARY KEY is the _id
        // value, into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocalBgmEntity entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalBgmEntity entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException;
        // an entity that has not been saved yet has no id and reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports entities of this type as updateable to the base DAO, which matches the
        // setter-based readEntity overload that overwrites fields in place.
        return true;
    }
    
}

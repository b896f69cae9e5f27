/*
 * Maps RecordType objects to rows of the record_type SQLite table for greenDAO's AbstractDao base
 * class, which calls these methods when it inserts, updates, loads and keys entities. Four things
 * must agree on column order: the Properties ordinals, the CREATE TABLE statement, the bind slots
 * in bindValues and the cursor columns in readEntity. Slot n+1 and cursor column offset+n both
 * hold property n. The key is the text UUID column rather than the SQLite rowid, so the key has to
 * be on the entity before insert and is never taken from the row id.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.RecordType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "record_type".
 */
public class RecordTypeDao extends AbstractDao<RecordType, String> {

    /**
     * Table name for this DAO; it must match the quoted name in createRecordTypeTable and
     * dropRecordTypeTable.
     */
    public static final String TABLENAME = "record_type";

    /**
     * Properties of entity RecordType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, entity field name, whether it is the key,
         * and its column name. The ordinal is the column's position in every bind and read below.
         */
        public final static Property CategoryId = new Property(0, int.class, "category_id", false, "CATEGORY_ID");
        /**
         * The only key property, and a TEXT one, so the table's rowid never serves as the entity
         * key.
         */
        public final static Property Uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property UserId = new Property(2, int.class, "user_id", false, "USER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property ImgId = new Property(4, String.class, "img_id", false, "IMG_ID");
        public final static Property IsCommon = new Property(5, int.class, "is_common", false, "IS_COMMON");
        public final static Property Sort = new Property(6, int.class, "sort", false, "SORT");
        /**
         * Integer rather than int because this column may be NULL; binding and reading keep NULL
         * apart from 0.
         */
        public final static Property CommonSort = new Property(7, Integer.class, "common_sort", false, "COMMON_SORT");
        public final static Property Ctime = new Property(8, long.class, "ctime", false, "CTIME");
        public final static Property Mtime = new Property(9, long.class, "mtime", false, "MTIME");
        public final static Property Dtime = new Property(10, long.class, "dtime", false, "DTIME");
    }


    public RecordTypeDao(DaoConfig config) {
        super(config);
    }

    public RecordTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createRecordTypeTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "record_type", so
        // a repeated call does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"record_type\" (" + //
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 0: category_id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"CONTENT\" TEXT," + // 3: content
                "\"IMG_ID\" TEXT," + // 4: img_id
                "\"IS_COMMON\" INTEGER NOT NULL ," + // 5: is_common
                "\"SORT\" INTEGER NOT NULL ," + // 6: sort
                "\"COMMON_SORT\" INTEGER," + // 7: common_sort
                "\"CTIME\" INTEGER NOT NULL ," + // 8: ctime
                "\"MTIME\" INTEGER NOT NULL ," + // 9: mtime
                "\"DTIME\" INTEGER NOT NULL );"); // 10: dtime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropRecordTypeTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"record_type\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordType entity) {
        // Clearing first means a slot this entity leaves unbound, such as a null content, reads as
        // NULL. Otherwise it could keep a value bound for an earlier entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCategory_id());

        String uuid = entity.getUuid();
        // A null uuid leaves slot 2 NULL, which the NOT NULL primary key rejects on insert, so
        // callers must set the uuid first.
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getUser_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String img_id = entity.getImg_id();
        if (img_id != null) {
            stmt.bindString(5, img_id);
        }
        stmt.bindLong(6, entity.getIs_common());
        stmt.bindLong(7, entity.getSort());

        // A null common_sort leaves slot 8 NULL; a value of 5 binds as the long 5.
        Integer common_sort = entity.getCommon_sort();
        if (common_sort != null) {
            stmt.bindLong(8, common_sort);
        }
        stmt.bindLong(9, entity.getCtime());
        stmt.bindLong(10, entity.getMtime());
        stmt.bindLong(11, entity.getDtime());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
     * Change the two together or the two paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordType entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getCategory_id());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getUser_id());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }

        String img_id = entity.getImg_id();
        if (img_id != null) {
            stmt.bindString(5, img_id);
        }
        stmt.bindLong(6, entity.getIs_common());
        stmt.bindLong(7, entity.getSort());

        Integer common_sort = entity.getCommon_sort();
        if (common_sort != null) {
            stmt.bindLong(8, common_sort);
        }
        stmt.bindLong(9, entity.getCtime());
        stmt.bindLong(10, entity.getMtime());
        stmt.bindLong(11, entity.getDtime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is property 1, so it sits one column past offset. For offset 0 it is column 1;
        // if this table's columns start at column 4 of a wider cursor, it is column 5.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /** @inheritdoc */
    @Override
    public RecordType readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the overload below, so the column mapping
        // lives in one place.
        RecordType entity = new RecordType();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordType entity, int offset) {
        entity.setCategory_id(cursor.getInt(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImg_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIs_common(cursor.getInt(offset + 5));
        entity.setSort(cursor.getInt(offset + 6));
        // The isNull check keeps a NULL common_sort as null instead of turning it into a number.
        entity.setCommon_sort(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setCtime(cursor.getLong(offset + 8));
        entity.setMtime(cursor.getLong(offset + 9));
        entity.setDtime(cursor.getLong(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(RecordType entity, long rowId) {
        // rowId is ignored because the key is the uuid the entity already holds, so nothing has to
        // be written back.
        return entity.getUuid();
    }

    /** @inheritdoc */
    @Override
    public String getKey(RecordType entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecordType entity) {
        return entity.getUuid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class hand inserted entities to updateKeyAfterInsert, which
        // here leaves the entity unchanged.
        return true;
    }
    
}

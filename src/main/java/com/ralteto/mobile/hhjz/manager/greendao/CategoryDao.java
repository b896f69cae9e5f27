/*
 * Stores Category records in the SQLite table "category", keyed by a long stored in the "_id"
 * column. createTable and dropTable manage the schema, bindValues writes the five columns in
 * Property order, and readEntity reads them back from a cursor offset. Because the key is a
 * primitive long declared INTEGER PRIMARY KEY, it is always bound on insert and copied back from
 * the row id afterwards. hasKey is not supported for this entity.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.Category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "category".
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "category";

    /**
     * Properties of entity Category.
     */
    public static class Properties {
        /**
         * The key column is "_id", not a name derived from cate_id; as an INTEGER PRIMARY KEY it
         * serves as the SQLite row id.
         */
        public final static Property cateId = new Property(0, long.class, "cate_id", true, "_id");
        public final static Property cateName = new Property(1, String.class, "cate_name", false, "CATE_NAME");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property income = new Property(3, int.class, "income", false, "INCOME");
        public final static Property sort = new Property(4, int.class, "sort", false, "SORT");
    }


    public CategoryDao(DaoConfig config) {
        super(config);
    }
    
    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals above, the bind indices below (position plus one)
        // and the cursor offsets in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"category\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: cate_id
                "\"CATE_NAME\" TEXT," + // 1: cate_name
                "\"CONTENT\" TEXT," + // 2: content
                "\"INCOME\" INTEGER NOT NULL ," + // 3: income
                "\"SORT\" INTEGER NOT NULL );"); // 4: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"category\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Category entity) {
        stmt.clearBindings();
 
        // The primitive key is always bound, so an entity left at cate_id 0 is written with key 0
        // rather than given a new id.
        stmt.bindLong(1, entity.getCate_id());
 
        String cate_name = entity.getCate_name();
        if (cate_name != null) {
            stmt.bindString(2, cate_name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getIncome());
        stmt.bindLong(5, entity.getSort());
    }

    /**
     * Mirror of the SQLiteStatement overload; keep indices in step with it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Category entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getCate_id());
 
        String cate_name = entity.getCate_name();
        if (cate_name != null) {
            stmt.bindString(2, cate_name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getIncome());
        stmt.bindLong(5, entity.getSort());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns a boxed Long from getLong, so it is never null for this entity.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        Category entity = new Category();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setCate_id(cursor.getLong(offset + 0));
        entity.setCate_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIncome(cursor.getInt(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Writes the new row id into the entity; since _id is the row id, inserting an entity that
        // bound cate_id 7 gets 7 back.
        entity.setCate_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Category entity) {
        if(entity != null) {
            return entity.getCate_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Category entity) {
        // Every Category has a key because cate_id is a primitive long, so asking whether one is
        // set always throws instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}

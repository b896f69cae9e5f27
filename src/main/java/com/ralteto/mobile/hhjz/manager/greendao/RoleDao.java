/*
 * Maps Role objects to rows of the role SQLite table for greenDAO's AbstractDao, which calls the
 * bind, read and key methods during inserts, updates and loads. Property ordinals fix the column
 * order that three places share: createRoleTable, the bindValues slots (ordinal + 1) and the
 * readEntity cursor columns (offset + ordinal). The key roleId is a primitive long stored in _id.
 * That column is an INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the key is always
 * bound and never null.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.Role;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "role".
 */
public class RoleDao extends AbstractDao<Role, Long> {

    public static final String TABLENAME = "role";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A primitive long key mapped to _id; since it has no null state, hasKey cannot tell a
         * stored Role from a new one.
         */
        public final static Property RoleId = new Property(0, long.class, "roleId", true, "_id");
        public final static Property RoleName = new Property(1, String.class, "roleName", false, "ROLE_NAME");
        public final static Property ShortName = new Property(2, String.class, "shortName", false, "SHORT_NAME");
        /**
         * Sex and sort are primitive ints in NOT NULL columns, while the text columns around them
         * may hold NULL.
         */
        public final static Property Sex = new Property(3, int.class, "sex", false, "SEX");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property Headimg = new Property(5, String.class, "headimg", false, "HEADIMG");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property Selected_icon = new Property(7, String.class, "selected_icon", false, "SELECTED_ICON");
    }


    public RoleDao(DaoConfig config) {
        super(config);
    }

    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createRoleTable(Database db, boolean ifNotExists) {
        // Column order here must follow the Properties ordinals, because reads and binds go by
        // position, not by name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"role\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: roleId
                "\"ROLE_NAME\" TEXT," + // 1: roleName
                "\"SHORT_NAME\" TEXT," + // 2: shortName
                "\"SEX\" INTEGER NOT NULL ," + // 3: sex
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"HEADIMG\" TEXT," + // 5: headimg
                "\"ICON\" TEXT," + // 6: icon
                "\"SELECTED_ICON\" TEXT);"); // 7: selected_icon
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropRoleTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, execSQL fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"role\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Role entity) {
        // Clearing first stops a value bound for an earlier Role from staying in a slot this Role
        // leaves null, such as a null icon.
        stmt.clearBindings();
        // roleId is always bound, so a Role left at its default 0 is stored with _id 0 instead of
        // getting a fresh rowid.
        stmt.bindLong(1, entity.getRoleId());

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(2, roleName);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
        stmt.bindLong(4, entity.getSex());
        stmt.bindLong(5, entity.getSort());

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(6, headimg);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }

        // A null selected_icon leaves slot 8 NULL, and readEntity turns that back into null.
        String selected_icon = entity.getSelected_icon();
        if (selected_icon != null) {
            stmt.bindString(8, selected_icon);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Role entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRoleId());

        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(2, roleName);
        }

        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(3, shortName);
        }
        stmt.bindLong(4, entity.getSex());
        stmt.bindLong(5, entity.getSort());

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(6, headimg);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }

        String selected_icon = entity.getSelected_icon();
        if (selected_icon != null) {
            stmt.bindString(8, selected_icon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check, because the key column is NOT NULL and the key type is primitive.
        return cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Role readEntity(Cursor cursor, int offset) {
        Role entity = new Role();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        // The offset lets a Role be read from a cursor whose role columns start later. With offset
        // 3, roleId comes from column 3 and selected_icon from column 10.
        entity.setRoleId(cursor.getLong(offset + 0));
        entity.setRoleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShortName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.getInt(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setHeadimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSelected_icon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Role entity, long rowId) {
        // Because _id is the rowid, the rowId SQLite returns equals the bound roleId; inserting
        // roleId 7 returns 7, and the entity keeps 7.
        entity.setRoleId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Role entity) {
        if(entity != null) {
            return entity.getRoleId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Role entity) {
        // Always throws: a primitive long key is never null, so a null test like the one other
        // DAOs use cannot work here.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets the base class pass inserted Roles to updateKeyAfterInsert above.
        return true;
    }
    
}

/*
 * Maps CosImGroup entities to the cos_group SQLite table for greenDAO, keyed by the text column
 * GROUP_ID. Each row holds a sender half and a target half, each with an id, user id, head, name
 * and integer identity, plus an int isCP between them. createTable and dropTable manage the
 * schema, bindValues writes entity fields into statement parameters, and the readEntity pair reads
 * them back. The one-argument readEntity creates a blank entity and fills it through the other.
 * The twelve columns, ordinals 0 to 11, must keep the same order in createTable, bindValues,
 * readEntity and Properties.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosImGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Cos 群组的数据库操作类
 */
public class CosImGroupDao extends AbstractDao<CosImGroup, String> {

    public static final String TABLENAME = "cos_group";

    public CosImGroupDao(DaoConfig config) {
        super(config);
    }

    public CosImGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, so a repeated call on an existing schema does
        // nothing; false makes a second call fail because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only GROUP_ID and the three integer columns are NOT NULL; the integer columns match
        // primitive int fields that bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"cos_group\" (" +
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: groupId
                "\"SENDER_ID\" TEXT," + // 1: senderId
                "\"SENDER_USER_ID\" TEXT," + // 2: senderUserId
                "\"SENDER_HEAD\" TEXT," + // 3: senderHead
                "\"SENDER_NAME\" TEXT," + // 4: senderName
                "\"SENDER_IDENTITY\" INTEGER NOT NULL ," + // 5: senderIdentity
                "\"IS_CP\" INTEGER NOT NULL ," + // 6: isCP
                "\"TARGET_ID\" TEXT," + // 7: targetId
                "\"TARGET_USER_ID\" TEXT," + // 8: targetUserId
                "\"TARGET_HEAD\" TEXT," + // 9: targetHead
                "\"TARGET_NAME\" TEXT," + // 10: targetName
                "\"TARGET_IDENTITY\" INTEGER NOT NULL );"); // 11: targetIdentity
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error; true makes it a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cos_group\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CosImGroup entity) {
        // Parameters skipped for null strings must read as NULL, so any values from a previous
        // entity bound on this statement are cleared first.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            // A null groupId leaves parameter 1 NULL, which the NOT NULL primary key rejects, so
            // callers must set the group id before inserting.
            stmt.bindString(1, groupId);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(2, senderId);
        }

        String senderUserId = entity.getSenderUserId();
        if (senderUserId != null) {
            stmt.bindString(3, senderUserId);
        }

        String senderHead = entity.getSenderHead();
        if (senderHead != null) {
            stmt.bindString(4, senderHead);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(5, senderName);
        }
        // senderIdentity and isCP come from int getters and are always bound, so parameters 6 and
        // 7 never remain NULL.
        stmt.bindLong(6, entity.getSenderIdentity());
        stmt.bindLong(7, entity.getIsCP());

        // The target fields mirror the sender block at parameters 8 to 12, each one above its
        // Properties ordinal: targetId is ordinal 7 and bind index 8, and targetIdentity is
        // ordinal 11 and bind index 12.
        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(8, targetId);
        }

        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(9, targetUserId);
        }

        String targetHead = entity.getTargetHead();
        if (targetHead != null) {
            stmt.bindString(10, targetHead);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(11, targetName);
        }
        stmt.bindLong(12, entity.getTargetIdentity());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CosImGroup entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // any column change has to be made in both.
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(2, senderId);
        }

        String senderUserId = entity.getSenderUserId();
        if (senderUserId != null) {
            stmt.bindString(3, senderUserId);
        }

        String senderHead = entity.getSenderHead();
        if (senderHead != null) {
            stmt.bindString(4, senderHead);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(5, senderName);
        }
        stmt.bindLong(6, entity.getSenderIdentity());
        stmt.bindLong(7, entity.getIsCP());

        String targetId = entity.getTargetId();
        if (targetId != null) {
            stmt.bindString(8, targetId);
        }

        String targetUserId = entity.getTargetUserId();
        if (targetUserId != null) {
            stmt.bindString(9, targetUserId);
        }

        String targetHead = entity.getTargetHead();
        if (targetHead != null) {
            stmt.bindString(10, targetHead);
        }

        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(11, targetName);
        }
        stmt.bindLong(12, entity.getTargetIdentity());
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key, found at the entity's first column; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CosImGroup readEntity(Cursor cursor, int offset) {
        // Building a blank CosImGroup and filling it through the three-argument readEntity keeps a
        // single column mapping for both read paths, and requires the no-argument constructor.
        CosImGroup entity = new CosImGroup();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CosImGroup entity, int offset) {
        // Each field reads column offset plus its ordinal, so with offset 5, GROUP_ID is column 5
        // and TARGET_IDENTITY is column 16. NULL text columns become null fields.
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSenderId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSenderUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSenderHead(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSenderName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The integer columns are read with getInt and no NULL check, relying on their NOT NULL
        // declaration.
        entity.setSenderIdentity(cursor.getInt(offset + 5));
        entity.setIsCP(cursor.getInt(offset + 6));
        entity.setTargetId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTargetUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTargetHead(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTargetName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTargetIdentity(cursor.getInt(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(CosImGroup entity, long rowId) {
        // The group id is supplied by the caller, so the SQLite rowId is not used and the key
        // stays as the entity already has it.
        return entity.getGroupId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(CosImGroup entity) {
        // Null-safe, unlike hasKey below, which dereferences the entity directly.
        if (entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(CosImGroup entity) {
        // An entity counts as keyed only when groupId is non-null.
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so greenDAO treats CosImGroup as an updatable entity type.
        return true;
    }

    /**
     * Properties of entity CosImGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries the ordinal, Java type, field name, primary-key flag and column
         * name; QueryBuilder conditions refer to these.
         */
        public final static Property groupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property senderId = new Property(1, String.class, "senderId", false, "SENDER_ID");
        public final static Property senderUserId = new Property(2, String.class, "senderUserId", false, "SENDER_USER_ID");
        public final static Property senderHead = new Property(3, String.class, "senderHead", false, "SENDER_HEAD");
        public final static Property senderName = new Property(4, String.class, "senderName", false, "SENDER_NAME");
        public final static Property senderIdentity = new Property(5, int.class, "senderIdentity", false, "SENDER_IDENTITY");
        /**
         * isCP is an int property stored in IS_CP, not a boolean.
         */
        public final static Property isCP = new Property(6, int.class, "isCP", false, "IS_CP");
        public final static Property targetId = new Property(7, String.class, "targetId", false, "TARGET_ID");
        public final static Property targetUserId = new Property(8, String.class, "targetUserId", false, "TARGET_USER_ID");
        public final static Property targetHead = new Property(9, String.class, "targetHead", false, "TARGET_HEAD");
        public final static Property targetName = new Property(10, String.class, "targetName", false, "TARGET_NAME");
        public final static Property targetIdentity = new Property(11, int.class, "targetIdentity", false, "TARGET_IDENTITY");
    }

}

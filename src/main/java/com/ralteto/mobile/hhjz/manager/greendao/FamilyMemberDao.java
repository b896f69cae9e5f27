/*
 * Maps FamilyMember objects to rows of the family_member SQLite table for the greenDAO AbstractDao
 * base class, keyed by the text column USER_ID. Each of the 19 fields has one ordinal that serves
 * three purposes: its column position in createTable, its bind index minus one in both bindValues
 * overloads, and its cursor column minus offset in readEntity. Sixteen fields are nullable strings
 * and three are int columns stored NOT NULL. The caller supplies the key, so the rowid of an
 * insert is not used as the key.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "family_member".
 */
public class FamilyMemberDao extends AbstractDao<FamilyMember, String> {

    /**
     * Repeated as a literal in createTable and dropTable; renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "family_member";

    /**
     * Properties of entity FamilyMember, used for referencing column names.
     */
    public static class Properties {
        /**
         * The key property; the true flag marks it as primary key, and ordinal 0 means it is bound
         * at index 1 and read at offset plus 0.
         */
        public final static Property userId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property shortUUID = new Property(1, String.class, "shortUUID", false, "SHORT_UUID");
        public final static Property memberHead = new Property(2, String.class, "memberHead", false, "MEMBER_HEAD");
        public final static Property memberName = new Property(3, String.class, "memberName", false, "MEMBER_NAME");
        public final static Property cpAvatar = new Property(4, String.class, "cpAvatar", false, "CP_AVATAR");
        public final static Property cpName = new Property(5, String.class, "cpName", false, "CP_NAME");
        public final static Property cpId = new Property(6, String.class, "cpId", false, "CP_ID");
        /**
         * cpValue, identity and show are the only int properties; they map to NOT NULL INTEGER
         * columns and are read without null checks.
         */
        public final static Property cpValue = new Property(7, int.class, "cpValue", false, "CP_VALUE");
        public final static Property cpLink = new Property(8, String.class, "cpLink", false, "CP_LINK");
        public final static Property identity = new Property(9, int.class, "identity", false, "IDENTITY");
        /**
         * level is stored as TEXT, so queries that order by it compare strings, and "10" sorts
         * before "9".
         */
        public final static Property level = new Property(10, String.class, "level", false, "LEVEL");
        public final static Property teXiaoUrl = new Property(11, String.class, "teXiaoUrl", false, "TE_XIAO_URL");
        public final static Property teXiaoColor = new Property(12, String.class, "teXiaoColor", false, "TE_XIAO_COLOR");
        public final static Property jieZhiUrl = new Property(13, String.class, "jieZhiUrl", false, "JIE_ZHI_URL");
        public final static Property touShiUrl = new Property(14, String.class, "touShiUrl", false, "TOU_SHI_URL");
        public final static Property myDay = new Property(15, String.class, "myDay", false, "MY_DAY");
        public final static Property weddingDay = new Property(16, String.class, "weddingDay", false, "WEDDING_DAY");
        public final static Property cpDay = new Property(17, String.class, "cpDay", false, "CP_DAY");
        public final static Property show = new Property(18, int.class, "show", false, "SHOW");
    }


    /**
     * Passes only the config to AbstractDao; the other constructor also hands over a DaoSession.
     */
    public FamilyMemberDao(DaoConfig config) {
        super(config);
    }
    
    public FamilyMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table makes SQLite raise an error;
        // true turns the call into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes every ordinal. Inserting a column in the middle shifts every
        // later bind index in the bindValues methods and every later read in readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"family_member\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"SHORT_UUID\" TEXT," + // 1: shortUUID
                "\"MEMBER_HEAD\" TEXT," + // 2: memberHead
                "\"MEMBER_NAME\" TEXT," + // 3: memberName
                "\"CP_AVATAR\" TEXT," + // 4: cpAvatar
                "\"CP_NAME\" TEXT," + // 5: cpName
                "\"CP_ID\" TEXT," + // 6: cpId
                "\"CP_VALUE\" INTEGER NOT NULL ," + // 7: cpValue
                "\"CP_LINK\" TEXT," + // 8: cpLink
                "\"IDENTITY\" INTEGER NOT NULL ," + // 9: identity
                "\"LEVEL\" TEXT," + // 10: level
                "\"TE_XIAO_URL\" TEXT," + // 11: teXiaoUrl
                "\"TE_XIAO_COLOR\" TEXT," + // 12: teXiaoColor
                "\"JIE_ZHI_URL\" TEXT," + // 13: jieZhiUrl
                "\"TOU_SHI_URL\" TEXT," + // 14: touShiUrl
                "\"MY_DAY\" TEXT," + // 15: myDay
                "\"WEDDING_DAY\" TEXT," + // 16: weddingDay
                "\"CP_DAY\" TEXT," + // 17: cpDay
                "\"SHOW\" INTEGER NOT NULL );"); // 18: show
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true keeps a drop of an absent table from failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"family_member\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FamilyMember entity) {
        // Null string fields leave their slots unbound, which read as NULL only after clearing; a
        // reused statement would otherwise keep the previous member's values in them.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        // A null userId leaves index 1 NULL, which the NOT NULL primary key rejects, so the id
        // must be set before inserting.
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        // Each string field follows the same rule: it is bound with bindString when set and left
        // NULL otherwise, which its nullable TEXT column accepts.
        String shortUUID = entity.getShortUUID();
        if (shortUUID != null) {
            stmt.bindString(2, shortUUID);
        }
 
        String memberHead = entity.getMemberHead();
        if (memberHead != null) {
            stmt.bindString(3, memberHead);
        }
 
        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(4, memberName);
        }
 
        String cpAvatar = entity.getCpAvatar();
        if (cpAvatar != null) {
            stmt.bindString(5, cpAvatar);
        }
 
        String cpName = entity.getCpName();
        if (cpName != null) {
            stmt.bindString(6, cpName);
        }
 
        String cpId = entity.getCpId();
        if (cpId != null) {
            stmt.bindString(7, cpId);
        }
        // cpValue is an int, widened to long for binding, and is bound even when 0 because its
        // column is NOT NULL.
        stmt.bindLong(8, entity.getCpValue());
 
        String cpLink = entity.getCpLink();
        if (cpLink != null) {
            stmt.bindString(9, cpLink);
        }
        // identity at ordinal 9 takes bind index 10, between the string fields cpLink at 9 and
        // level at 11.
        stmt.bindLong(10, entity.getIdentity());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(11, level);
        }
 
        String teXiaoUrl = entity.getTeXiaoUrl();
        if (teXiaoUrl != null) {
            stmt.bindString(12, teXiaoUrl);
        }
 
        String teXiaoColor = entity.getTeXiaoColor();
        if (teXiaoColor != null) {
            stmt.bindString(13, teXiaoColor);
        }
 
        String jieZhiUrl = entity.getJieZhiUrl();
        if (jieZhiUrl != null) {
            stmt.bindString(14, jieZhiUrl);
        }
 
        String touShiUrl = entity.getTouShiUrl();
        if (touShiUrl != null) {
            stmt.bindString(15, touShiUrl);
        }
 
        String myDay = entity.getMyDay();
        if (myDay != null) {
            stmt.bindString(16, myDay);
        }
 
        String weddingDay = entity.getWeddingDay();
        if (weddingDay != null) {
            stmt.bindString(17, weddingDay);
        }
 
        String cpDay = entity.getCpDay();
        if (cpDay != null) {
            stmt.bindString(18, cpDay);
        }
        // show, the last ordinal at 18, takes bind index 19, the highest index bound here.
        stmt.bindLong(19, entity.getShow());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FamilyMember entity) {
        // Binds the same nineteen values as the SQLiteStatement overload; a column change must be
        // made in both.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String shortUUID = entity.getShortUUID();
        if (shortUUID != null) {
            stmt.bindString(2, shortUUID);
        }
 
        String memberHead = entity.getMemberHead();
        if (memberHead != null) {
            stmt.bindString(3, memberHead);
        }
 
        String memberName = entity.getMemberName();
        if (memberName != null) {
            stmt.bindString(4, memberName);
        }
 
        String cpAvatar = entity.getCpAvatar();
        if (cpAvatar != null) {
            stmt.bindString(5, cpAvatar);
        }
 
        String cpName = entity.getCpName();
        if (cpName != null) {
            stmt.bindString(6, cpName);
        }
 
        String cpId = entity.getCpId();
        if (cpId != null) {
            stmt.bindString(7, cpId);
        }
        // Same widening as in the SQLiteStatement overload: the int cpValue goes to bindLong at
        // index 8.
        stmt.bindLong(8, entity.getCpValue());
 
        String cpLink = entity.getCpLink();
        if (cpLink != null) {
            stmt.bindString(9, cpLink);
        }
        stmt.bindLong(10, entity.getIdentity());
 
        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(11, level);
        }
 
        String teXiaoUrl = entity.getTeXiaoUrl();
        if (teXiaoUrl != null) {
            stmt.bindString(12, teXiaoUrl);
        }
 
        String teXiaoColor = entity.getTeXiaoColor();
        if (teXiaoColor != null) {
            stmt.bindString(13, teXiaoColor);
        }
 
        String jieZhiUrl = entity.getJieZhiUrl();
        if (jieZhiUrl != null) {
            stmt.bindString(14, jieZhiUrl);
        }
 
        String touShiUrl = entity.getTouShiUrl();
        if (touShiUrl != null) {
            stmt.bindString(15, touShiUrl);
        }
 
        String myDay = entity.getMyDay();
        if (myDay != null) {
            stmt.bindString(16, myDay);
        }
 
        String weddingDay = entity.getWeddingDay();
        if (weddingDay != null) {
            stmt.bindString(17, weddingDay);
        }
 
        String cpDay = entity.getCpDay();
        if (cpDay != null) {
            stmt.bindString(18, cpDay);
        }
        stmt.bindLong(19, entity.getShow());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows of this entity to be updated and refreshed through
        // the base class.
        return true;
    }

    @Override
    public String getKey(FamilyMember entity) {
        // Returns null for a null entity or for one whose userId is unset.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public FamilyMember readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        FamilyMember entity = new FamilyMember();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FamilyMember entity, int offset) {
        // Every read is at offset plus ordinal: with offset 0, userId comes from column 0 and show
        // from column 18; with offset 19, they move to columns 19 and 37.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShortUUID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberHead(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCpAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCpName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCpId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The int columns are read with getInt and no null check, which relies on their NOT NULL
        // constraint.
        entity.setCpValue(cursor.getInt(offset + 7));
        entity.setCpLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIdentity(cursor.getInt(offset + 9));
        // level, at ordinal 10, is text and so keeps the null check, while identity just before it
        // does not.
        entity.setLevel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTeXiaoUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTeXiaoColor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJieZhiUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTouShiUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMyDay(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWeddingDay(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCpDay(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // show, the last column at offset plus 18, is read as an int with no null check.
        entity.setShow(cursor.getInt(offset + 18));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FamilyMember entity, long rowId) {
        // Ignores rowId because the key is the caller's userId, which the insert has already
        // stored.
        return entity.getUserId();
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset plus 0, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
    
    @Override
    public boolean hasKey(FamilyMember entity) {
        // Dereferences entity directly, unlike getKey, so it needs a non-null argument.
        return entity.getUserId() != null;
    }
}

/*
 * Maps PowerLeft objects to rows of the interaction_power table for the greenDAO base class. Eight
 * scalar columns are bound and read directly. The familyPower and rewardAd objects pass through
 * converter fields, which turn them into TEXT on write and back into objects on read. The key is
 * the STAR_AUTOKID string that the entity itself supplies; the database does not generate it. The
 * ordinals in Properties, the CREATE TABLE text, the bind indices and the cursor offsets must
 * agree, and both readEntity overloads must list the columns in the same order.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.family.bean.FamilyPowerEntrance;
import com.ralteto.mobile.hhjz.ui.family.helper.FamilyPowerConverter;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "interaction_power".
*/
public class PowerLeftDao extends AbstractDao<PowerLeft, String> {

    public static final String TABLENAME = "interaction_power";

    /**
     * Properties of entity PowerLeft.
    */
    public static class Properties {
        /**
         * The primary key is the string star_autokid at ordinal 0, stored in the STAR_AUTOKID
         * column.
         */
        public final static Property starAutokid = new Property(0, String.class, "star_autokid", true, "STAR_AUTOKID");
        public final static Property userId = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property powerLeft = new Property(2, int.class, "power_left", false, "POWER_LEFT");
        /**
         * isFirst and isVip are primitive booleans in NOT NULL columns, so they are always written
         * as 1 or 0, and a stored 0 reads back as false.
         */
        public final static Property isFirst = new Property(3, boolean.class, "is_first", false, "IS_FIRST");
        public final static Property isVip = new Property(4, boolean.class, "is_vip", false, "IS_VIP");
        public final static Property vipPowerLimit = new Property(5, int.class, "vipPowerLimit", false, "VIP_POWER_LIMIT");
        public final static Property onceRewardPowerCount = new Property(6, int.class, "onceRewardPowerCount", false, "ONCE_REWARD_POWER_COUNT");
        public final static Property normalBasePower = new Property(7, int.class, "normalBasePower", false, "NORMAL_BASE_POWER");
        /**
         * familyPower and rewardAd are objects in the entity but TEXT in the table; the converter
         * fields below decide the text form.
         */
        public final static Property familyPower = new Property(8, String.class, "familyPower", false, "FAMILY_POWER");
        public final static Property rewardAd = new Property(9, String.class, "rewardAd", false, "REWARD_AD");
    }

    /**
     * The converters are created once per DAO and used on every bind and read. A null object never
     * reaches them, because null is written as NULL and a NULL column is read back as null.
     */
    private final FamilyPowerConverter familyPowerConverter = new FamilyPowerConverter();
    private final PowerLeft.RewardAdConverter rewardAdConverter = new PowerLeft.RewardAdConverter();

    public PowerLeftDao(DaoConfig config) {
        super(config);
    }
    
    public PowerLeftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // STAR_AUTOKID is TEXT PRIMARY KEY NOT NULL, so every row needs a unique, non-null key.
        // The numeric columns are NOT NULL because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"interaction_power\" (" + //
                "\"STAR_AUTOKID\" TEXT PRIMARY KEY NOT NULL ," + // 0: star_autokid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"POWER_LEFT\" INTEGER NOT NULL ," + // 2: power_left
                "\"IS_FIRST\" INTEGER NOT NULL ," + // 3: is_first
                "\"IS_VIP\" INTEGER NOT NULL ," + // 4: is_vip
                "\"VIP_POWER_LIMIT\" INTEGER NOT NULL ," + // 5: vipPowerLimit
                "\"ONCE_REWARD_POWER_COUNT\" INTEGER NOT NULL ," + // 6: onceRewardPowerCount
                "\"NORMAL_BASE_POWER\" INTEGER NOT NULL ," + // 7: normalBasePower
                "\"FAMILY_POWER\" TEXT," + // 8: familyPower
                "\"REWARD_AD\" TEXT);"); // 9: rewardAd
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked for, so without it dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"interaction_power\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PowerLeft entity) {
        // Resetting all bindings to NULL first means a null key or null object is written as NULL
        // instead of a value left over from an earlier entity.
        stmt.clearBindings();
 
        String star_autokid = entity.getStar_autokid();
        if (star_autokid != null) {
            // A null key leaves parameter 1 NULL, which the NOT NULL constraint on STAR_AUTOKID
            // rejects, so callers must set the key before inserting.
            stmt.bindString(1, star_autokid);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getPower_left());
        // Booleans become 1 or 0; for example, is_vip true binds 1 at index 5.
        stmt.bindLong(4, entity.getIs_first() ? 1L: 0L);
        stmt.bindLong(5, entity.getIs_vip() ? 1L: 0L);
        stmt.bindLong(6, entity.getVipPowerLimit());
        stmt.bindLong(7, entity.getOnceRewardPowerCount());
        stmt.bindLong(8, entity.getNormalBasePower());
 
        FamilyPowerEntrance familyPower = entity.getFamilyPower();
        if (familyPower != null) {
            // Only a non-null object is handed to the converter, and the resulting string is bound
            // at index 9 for FAMILY_POWER.
            stmt.bindString(9, familyPowerConverter.convertToDatabaseValue(familyPower));
        }
 
        PowerLeft.RewardAd rewardAd = entity.getRewardAd();
        if (rewardAd != null) {
            stmt.bindString(10, rewardAdConverter.convertToDatabaseValue(rewardAd));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PowerLeft entity) {
        // Binds exactly as the DatabaseStatement overload does, but for Android's SQLiteStatement;
        // any change must be made in both.
        stmt.clearBindings();
 
        String star_autokid = entity.getStar_autokid();
        if (star_autokid != null) {
            stmt.bindString(1, star_autokid);
        }
        stmt.bindLong(2, entity.getUser_id());
        stmt.bindLong(3, entity.getPower_left());
        stmt.bindLong(4, entity.getIs_first() ? 1L: 0L);
        stmt.bindLong(5, entity.getIs_vip() ? 1L: 0L);
        stmt.bindLong(6, entity.getVipPowerLimit());
        stmt.bindLong(7, entity.getOnceRewardPowerCount());
        stmt.bindLong(8, entity.getNormalBasePower());
 
        FamilyPowerEntrance familyPower = entity.getFamilyPower();
        if (familyPower != null) {
            stmt.bindString(9, familyPowerConverter.convertToDatabaseValue(familyPower));
        }
 
        PowerLeft.RewardAd rewardAd = entity.getRewardAd();
        if (rewardAd != null) {
            stmt.bindString(10, rewardAdConverter.convertToDatabaseValue(rewardAd));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the string key from the first column of this entity's block; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PowerLeft readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor, reading column offset + n for
        // ordinal n; for example, normalBasePower comes from offset + 7. The arguments must stay
        // in the constructor's parameter order.
        PowerLeft entity = new PowerLeft( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // star_autokid
            cursor.getInt(offset + 1), // user_id
            cursor.getInt(offset + 2), // power_left
            cursor.getShort(offset + 3) != 0, // is_first
            cursor.getShort(offset + 4) != 0, // is_vip
            cursor.getInt(offset + 5), // vipPowerLimit
            cursor.getInt(offset + 6), // onceRewardPowerCount
            cursor.getInt(offset + 7), // normalBasePower
            cursor.isNull(offset + 8) ? null : familyPowerConverter.convertToEntityProperty(cursor.getString(offset + 8)), // familyPower
            cursor.isNull(offset + 9) ? null : rewardAdConverter.convertToEntityProperty(cursor.getString(offset + 9)) // rewardAd
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PowerLeft entity, int offset) {
        // Fills an existing entity column by column, using the same reads and conversions as the
        // constructor path above.
        entity.setStar_autokid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setPower_left(cursor.getInt(offset + 2));
        entity.setIs_first(cursor.getShort(offset + 3) != 0);
        entity.setIs_vip(cursor.getShort(offset + 4) != 0);
        entity.setVipPowerLimit(cursor.getInt(offset + 5));
        entity.setOnceRewardPowerCount(cursor.getInt(offset + 6));
        entity.setNormalBasePower(cursor.getInt(offset + 7));
        // The converter runs only on non-NULL text; a NULL column sets the field to null.
        entity.setFamilyPower(cursor.isNull(offset + 8) ? null : familyPowerConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setRewardAd(cursor.isNull(offset + 9) ? null : rewardAdConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PowerLeft entity, long rowId) {
        // The row id is ignored because the key is the entity's own string, which is returned
        // unchanged.
        return entity.getStar_autokid();
    }
    
    @Override
    public String getKey(PowerLeft entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getStar_autokid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PowerLeft entity) {
        // This dereferences entity, so a null argument throws NullPointerException; false means no
        // key has been set yet.
        return entity.getStar_autokid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports entities of this type as updateable to the base DAO, which matches the
        // setter-based readEntity overload.
        return true;
    }
    
}

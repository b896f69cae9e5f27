/*
 * Stores and loads UStar rows in the user_star table through greenDAO's AbstractDao. The entity
 * has 31 fields and the table has 31 columns in the same order. createTable fixes that order and
 * the Properties ordinals name it. The two bindValues overloads write field n to bind index n + 1,
 * and readEntity reads field n from cursor column offset + n. The key type is Void and each key
 * method answers null or false, so no per-entity key is kept, and the unique index on user id,
 * group chat key and person key is the only uniqueness rule.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.UStar;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_star".
 */
public class UStarDao extends AbstractDao<UStar, Void> {

    public static final String TABLENAME = "user_star";

    /**
     * Properties of entity UStar, used for referencing column names.
     */
    public static class Properties {
        /**
         * autokid is a plain TEXT column, not a key: every Property here passes false as its
         * primary key flag.
         */
        public final static Property autokid = new Property(0, String.class, "autokid", false, "AUTOKID");
        public final static Property userId = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property key = new Property(2, String.class, "key", false, "KEY");
        public final static Property value = new Property(3, int.class, "value", false, "VALUE");
        public final static Property roleId = new Property(4, int.class, "role_id", false, "ROLE_ID");
        public final static Property starCreateId = new Property(5, int.class, "star_create_id", false, "STAR_CREATE_ID");
        public final static Property starName = new Property(6, String.class, "star_name", false, "STAR_NAME");
        public final static Property starCharacter = new Property(7, String.class, "star_character", false, "STAR_CHARACTER");
        public final static Property intimacy = new Property(8, int.class, "intimacy", false, "INTIMACY");
        public final static Property dayNum = new Property(9, int.class, "day_num", false, "DAY_NUM");
        /**
         * Properties of type int map to INTEGER NOT NULL columns and are always written.
         * make_friend_time is an int while ctime and mtime are long, so only those two keep 64-bit
         * values.
         */
        public final static Property makeFriendTime = new Property(10, int.class, "make_friend_time", false, "MAKE_FRIEND_TIME");
        public final static Property firstDay = new Property(11, String.class, "first_day", false, "FIRST_DAY");
        public final static Property lastDay = new Property(12, String.class, "last_day", false, "LAST_DAY");
        public final static Property mood = new Property(13, String.class, "mood", false, "MOOD");
        public final static Property serialInteractionDayNum = new Property(14, int.class, "serial_interaction_day_num", false, "SERIAL_INTERACTION_DAY_NUM");
        public final static Property lastInteractionDay = new Property(15, String.class, "last_interaction_day", false, "LAST_INTERACTION_DAY");
        public final static Property onLine = new Property(16, int.class, "on_line", false, "ON_LINE");
        public final static Property isFriend = new Property(17, int.class, "is_friend", false, "IS_FRIEND");
        public final static Property headimg = new Property(18, String.class, "headimg", false, "HEADIMG");
        public final static Property starNick = new Property(19, String.class, "star_nick", false, "STAR_NICK");
        public final static Property selfNick = new Property(20, String.class, "self_nick", false, "SELF_NICK");
        public final static Property bgImg = new Property(21, String.class, "bg_img", false, "BG_IMG");
        public final static Property ctime = new Property(22, long.class, "ctime", false, "CTIME");
        public final static Property mtime = new Property(23, long.class, "mtime", false, "MTIME");
        /**
         * Boxed Integer and Boolean properties map to nullable INTEGER columns, so an absent value
         * is stored as NULL and read back as null rather than 0.
         */
        public final static Property isTheater = new Property(24, Integer.class, "is_theater", false, "IS_THEATER");
        public final static Property isTop = new Property(25, Integer.class, "is_top", false, "IS_TOP");
        public final static Property sex = new Property(26, Integer.class, "sex", false, "SEX");
        public final static Property groupChatKey = new Property(27, String.class, "group_chat_key", false, "GROUP_CHAT_KEY");
        public final static Property personKey = new Property(28, String.class, "person_key", false, "PERSON_KEY");
        /**
         * A Boolean kept in an INTEGER column as 1 for true and 0 for false.
         */
        public final static Property hiddenRole = new Property(29, Boolean.class, "hidden_role", false, "HIDDEN_ROLE");
        public final static Property isSubscribe = new Property(30, Integer.class, "is_subscribe", false, "IS_SUBSCRIBE");
    }


    public UStarDao(DaoConfig config) {
        super(config);
    }

    public UStarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the CREATE TABLE and the CREATE UNIQUE INDEX, so with
        // ifNotExists true the method can run on an existing schema without error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions used by the bind methods and by readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"user_star\" (" +
                "\"AUTOKID\" TEXT," + // 0: autokid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"KEY\" TEXT," + // 2: key
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"ROLE_ID\" INTEGER NOT NULL ," + // 4: role_id
                "\"STAR_CREATE_ID\" INTEGER NOT NULL ," + // 5: star_create_id
                "\"STAR_NAME\" TEXT," + // 6: star_name
                "\"STAR_CHARACTER\" TEXT," + // 7: star_character
                "\"INTIMACY\" INTEGER NOT NULL ," + // 8: intimacy
                "\"DAY_NUM\" INTEGER NOT NULL ," + // 9: day_num
                "\"MAKE_FRIEND_TIME\" INTEGER NOT NULL ," + // 10: make_friend_time
                "\"FIRST_DAY\" TEXT," + // 11: first_day
                "\"LAST_DAY\" TEXT," + // 12: last_day
                "\"MOOD\" TEXT," + // 13: mood
                "\"SERIAL_INTERACTION_DAY_NUM\" INTEGER NOT NULL ," + // 14: serial_interaction_day_num
                "\"LAST_INTERACTION_DAY\" TEXT," + // 15: last_interaction_day
                "\"ON_LINE\" INTEGER NOT NULL ," + // 16: on_line
                "\"IS_FRIEND\" INTEGER NOT NULL ," + // 17: is_friend
                "\"HEADIMG\" TEXT," + // 18: headimg
                "\"STAR_NICK\" TEXT," + // 19: star_nick
                "\"SELF_NICK\" TEXT," + // 20: self_nick
                "\"BG_IMG\" TEXT," + // 21: bg_img
                "\"CTIME\" INTEGER NOT NULL ," + // 22: ctime
                "\"MTIME\" INTEGER NOT NULL ," + // 23: mtime
                "\"IS_THEATER\" INTEGER," + // 24: is_theater
                "\"IS_TOP\" INTEGER," + // 25: is_top
                "\"SEX\" INTEGER," + // 26: sex
                "\"GROUP_CHAT_KEY\" TEXT," + // 27: group_chat_key
                "\"PERSON_KEY\" TEXT," + // 28: person_key
                "\"HIDDEN_ROLE\" INTEGER," + // 29: hidden_role
                "\"IS_SUBSCRIBE\" INTEGER);"); // 30: is_subscribe
        // Allows at most one row per user id, group chat key and person key. SQLite treats NULLs
        // as distinct here, so two rows for user 5 with group key "g" and a null person key do not
        // conflict; only rows with both keys set are forced to be unique.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_user_star_USER_ID_GROUP_CHAT_KEY_PERSON_KEY"
                + " ON \"user_star\"" +
                " (\"USER_ID\" ASC,\"GROUP_CHAT_KEY\" ASC,\"PERSON_KEY\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_star\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UStar entity) {
        // The reset is needed because the statement is reused and null text, Integer and Boolean
        // fields are skipped rather than bound. Without it, a skipped index would keep the
        // previous entity's value instead of NULL.
        stmt.clearBindings();

        String autokid = entity.getAutokid();
        if (autokid != null) {
            // Bind indexes are 1-based, so column ordinal 0 is bound at index 1.
            stmt.bindString(1, autokid);
        }
        // Primitive fields are bound unconditionally to match their NOT NULL columns; an unset int
        // goes in as 0.
        stmt.bindLong(2, entity.getUser_id());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
        // value, role_id and star_create_id take indexes 4 to 6 for ordinals 3 to 5.
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getRole_id());
        stmt.bindLong(6, entity.getStar_create_id());

        String star_name = entity.getStar_name();
        if (star_name != null) {
            stmt.bindString(7, star_name);
        }

        String star_character = entity.getStar_character();
        if (star_character != null) {
            stmt.bindString(8, star_character);
        }
        stmt.bindLong(9, entity.getIntimacy());
        stmt.bindLong(10, entity.getDay_num());
        stmt.bindLong(11, entity.getMake_friend_time());

        String first_day = entity.getFirst_day();
        if (first_day != null) {
            stmt.bindString(12, first_day);
        }

        String last_day = entity.getLast_day();
        if (last_day != null) {
            stmt.bindString(13, last_day);
        }

        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(14, mood);
        }
        // serial_interaction_day_num at index 15 sits between mood at 14 and last_interaction_day
        // at 16, so text and number binds interleave in column order rather than being grouped by
        // type.
        stmt.bindLong(15, entity.getSerial_interaction_day_num());

        String last_interaction_day = entity.getLast_interaction_day();
        if (last_interaction_day != null) {
            stmt.bindString(16, last_interaction_day);
        }
        stmt.bindLong(17, entity.getOn_line());
        stmt.bindLong(18, entity.getIs_friend());

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(19, headimg);
        }

        String star_nick = entity.getStar_nick();
        if (star_nick != null) {
            stmt.bindString(20, star_nick);
        }

        String self_nick = entity.getSelf_nick();
        if (self_nick != null) {
            stmt.bindString(21, self_nick);
        }

        String bg_img = entity.getBg_img();
        if (bg_img != null) {
            stmt.bindString(22, bg_img);
        }
        // ctime and mtime are long, so values beyond the int range are written in full.
        stmt.bindLong(23, entity.getCtime());
        stmt.bindLong(24, entity.getMtime());

        Integer is_theater = entity.getIs_theater();
        if (is_theater != null) {
            // A non-null Integer is unboxed into bindLong; a null leaves index 25 unbound, so NULL
            // is stored.
            stmt.bindLong(25, is_theater);
        }

        Integer is_top = entity.getIs_top();
        if (is_top != null) {
            stmt.bindLong(26, is_top);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(27, sex);
        }

        String group_chat_key = entity.getGroup_chat_key();
        // group_chat_key and person_key are two of the three unique index columns. When either is
        // null, the row falls outside the uniqueness rule.
        if (group_chat_key != null) {
            stmt.bindString(28, group_chat_key);
        }

        String person_key = entity.getPerson_key();
        if (person_key != null) {
            stmt.bindString(29, person_key);
        }

        Boolean hidden_role = entity.getHidden_role();
        if (hidden_role != null) {
            // true binds 1 and false binds 0. readEntity reads any non-zero value back as true.
            stmt.bindLong(30, hidden_role ? 1L: 0L);
        }

        Integer is_subscribe = entity.getIs_subscribe();
        if (is_subscribe != null) {
            // Index 31 is the last, for ordinal 30. A new column needs a matching entry here, in
            // the other overload, in createTable, in Properties and in readEntity.
            stmt.bindLong(31, is_subscribe);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UStar entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type, with the same
        // index for each field; the two must change together.
        stmt.clearBindings();

        String autokid = entity.getAutokid();
        if (autokid != null) {
            stmt.bindString(1, autokid);
        }
        stmt.bindLong(2, entity.getUser_id());

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getRole_id());
        stmt.bindLong(6, entity.getStar_create_id());

        String star_name = entity.getStar_name();
        if (star_name != null) {
            stmt.bindString(7, star_name);
        }

        String star_character = entity.getStar_character();
        if (star_character != null) {
            stmt.bindString(8, star_character);
        }
        stmt.bindLong(9, entity.getIntimacy());
        stmt.bindLong(10, entity.getDay_num());
        stmt.bindLong(11, entity.getMake_friend_time());

        String first_day = entity.getFirst_day();
        if (first_day != null) {
            stmt.bindString(12, first_day);
        }

        String last_day = entity.getLast_day();
        if (last_day != null) {
            stmt.bindString(13, last_day);
        }

        String mood = entity.getMood();
        if (mood != null) {
            stmt.bindString(14, mood);
        }
        stmt.bindLong(15, entity.getSerial_interaction_day_num());

        String last_interaction_day = entity.getLast_interaction_day();
        if (last_interaction_day != null) {
            stmt.bindString(16, last_interaction_day);
        }
        stmt.bindLong(17, entity.getOn_line());
        stmt.bindLong(18, entity.getIs_friend());

        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(19, headimg);
        }

        String star_nick = entity.getStar_nick();
        if (star_nick != null) {
            stmt.bindString(20, star_nick);
        }

        String self_nick = entity.getSelf_nick();
        if (self_nick != null) {
            stmt.bindString(21, self_nick);
        }

        String bg_img = entity.getBg_img();
        if (bg_img != null) {
            stmt.bindString(22, bg_img);
        }
        stmt.bindLong(23, entity.getCtime());
        stmt.bindLong(24, entity.getMtime());

        Integer is_theater = entity.getIs_theater();
        if (is_theater != null) {
            stmt.bindLong(25, is_theater);
        }

        Integer is_top = entity.getIs_top();
        if (is_top != null) {
            stmt.bindLong(26, is_top);
        }

        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(27, sex);
        }

        String group_chat_key = entity.getGroup_chat_key();
        if (group_chat_key != null) {
            stmt.bindString(28, group_chat_key);
        }

        String person_key = entity.getPerson_key();
        if (person_key != null) {
            stmt.bindString(29, person_key);
        }

        Boolean hidden_role = entity.getHidden_role();
        if (hidden_role != null) {
            // Uses the same mapping as the other overload, with true as 1 and false as 0.
            stmt.bindLong(30, hidden_role ? 1L: 0L);
        }

        Integer is_subscribe = entity.getIs_subscribe();
        if (is_subscribe != null) {
            stmt.bindLong(31, is_subscribe);
        }
    }

    @Override
    public Void getKey(UStar entity) {
        // Because the key type is Void, getKey, hasKey, updateKeyAfterInsert and readKey all
        // report no key.
        return null;
    }

    @Override
    public boolean hasKey(UStar entity) {
        return false;
    }

    @Override
    protected final Void updateKeyAfterInsert(UStar entity, long rowId) {
        // rowId is dropped because UStar has no key field to write it into.
        return null;
    }

    @Override
    public UStar readEntity(Cursor cursor, int offset) {
        // Allocates a fresh UStar and fills it through the three-argument readEntity, so both read
        // paths share one column mapping.
        UStar entity = new UStar();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UStar entity, int offset) {
        // offset shifts every column read, so this row can be read from a wider cursor: with
        // offset 2, autokid comes from column 2 and is_subscribe from column 32.
        entity.setAutokid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // NOT NULL columns are read without an isNull check, since createTable forbids NULL in
        // them.
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.getInt(offset + 3));
        entity.setRole_id(cursor.getInt(offset + 4));
        entity.setStar_create_id(cursor.getInt(offset + 5));
        entity.setStar_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStar_character(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntimacy(cursor.getInt(offset + 8));
        entity.setDay_num(cursor.getInt(offset + 9));
        entity.setMake_friend_time(cursor.getInt(offset + 10));
        entity.setFirst_day(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLast_day(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMood(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSerial_interaction_day_num(cursor.getInt(offset + 14));
        entity.setLast_interaction_day(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOn_line(cursor.getInt(offset + 16));
        entity.setIs_friend(cursor.getInt(offset + 17));
        entity.setHeadimg(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStar_nick(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSelf_nick(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setBg_img(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // ctime and mtime are read with getLong to keep their full 64-bit range.
        entity.setCtime(cursor.getLong(offset + 22));
        entity.setMtime(cursor.getLong(offset + 23));
        // The isNull check keeps NULL as null for the boxed fields instead of turning it into a
        // number.
        entity.setIs_theater(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setIs_top(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setSex(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setGroup_chat_key(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setPerson_key(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        // NULL gives null, 0 gives false and any other stored value, such as 1, gives true.
        entity.setHidden_role(cursor.isNull(offset + 29) ? null : cursor.getShort(offset + 29) != 0);
        // is_subscribe is the last column, ordinal 30, matching bind index 31.
        entity.setIs_subscribe(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

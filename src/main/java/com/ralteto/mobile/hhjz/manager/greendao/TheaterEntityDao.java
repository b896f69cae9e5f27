/*
 * Maps TheaterEntity objects to rows of the SQLite table theater_user through greenDAO's
 * AbstractDao, keyed by the text column AUTOKID. createTable and dropTable manage the schema. The
 * two bindValues methods write an entity's 35 fields into statement parameters 1 to 35. The
 * readEntity and readKey methods rebuild entities and keys from cursor columns. All of these
 * depend on one shared column order: a column's Properties ordinal, its CREATE TABLE position, its
 * bind index minus one and its cursor position minus offset must all agree, so adding or moving a
 * column means changing every one of these places together.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The String key type matches the AUTOKID column; AbstractDao calls the overrides below when it
 * inserts, updates, loads and looks up TheaterEntity rows.
 */
public class TheaterEntityDao extends AbstractDao<TheaterEntity, String> {

    /**
     * Must stay equal to the quoted table name in createTable, dropTable and the index statement,
     * which repeat it as literals instead of using this constant.
     */
    public static final String TABLENAME = "theater_user";

    /**
     * Properties of entity TheaterEntity.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, property name, primary-key flag and column name,
         * and ordinal 0 (AUTOKID) is the only one flagged as primary key. Queries name columns
         * through these fields, so each column name must match createTable exactly.
         */
        public final static Property autokid = new Property(0, String.class, "autokid", true, "AUTOKID");
        /**
         * Primitive types (int for USER_ID, NOTICE and IS_TOP, long for CTIME and DTIME) go with
         * NOT NULL columns and are always bound; wrapper types such as Integer and Boolean mark
         * columns that may hold NULL.
         */
        public final static Property userId = new Property(1, int.class, "user_id", false, "USER_ID");
        public final static Property theaterId = new Property(2, String.class, "theater_id", false, "THEATER_ID");
        public final static Property notice = new Property(3, int.class, "notice", false, "NOTICE");
        public final static Property bgImg = new Property(4, String.class, "bg_img", false, "BG_IMG");
        public final static Property theaterName = new Property(5, String.class, "theater_name", false, "THEATER_NAME");
        public final static Property selfNick = new Property(6, String.class, "self_nick", false, "SELF_NICK");
        public final static Property isTop = new Property(7, int.class, "is_top", false, "IS_TOP");
        /**
         * CTIME and DTIME are long fields written with bindLong and read with getLong, so the full
         * 64-bit value survives a round trip, whereas the int columns are read back with getInt.
         */
        public final static Property ctime = new Property(8, long.class, "ctime", false, "CTIME");
        public final static Property dtime = new Property(9, long.class, "dtime", false, "DTIME");
        public final static Property theaterAffiche = new Property(10, String.class, "theater_affiche", false, "THEATER_AFFICHE");
        public final static Property coverImg = new Property(11, String.class, "cover_img", false, "COVER_IMG");
        public final static Property actor = new Property(12, String.class, "actor", false, "ACTOR");
        public final static Property starAutokids = new Property(13, String.class, "star_autokids", false, "STAR_AUTOKIDS");
        /**
         * Unlike the snake_case names around it, the property name is spelled
         * theaterDisscussCount, and queries that use this Property refer to it by that spelling.
         */
        public final static Property theaterDisscussCount = new Property(14, Integer.class, "theaterDisscussCount", false, "THEATER_DISSCUSS_COUNT");
        public final static Property tags = new Property(15, String.class, "tags", false, "TAGS");
        public final static Property style = new Property(16, String.class, "style", false, "STYLE");
        public final static Property guideId = new Property(17, String.class, "guide_id", false, "GUIDE_ID");
        public final static Property status = new Property(18, Integer.class, "status", false, "STATUS");
        /**
         * A Boolean property kept in an INTEGER column: bindValues writes 1 or 0, and readEntity
         * turns any non-zero value back into true.
         */
        public final static Property allowEnterSns = new Property(19, Boolean.class, "allow_enter_sns", false, "ALLOW_ENTER_SNS");
        public final static Property unionNum = new Property(20, String.class, "union_num", false, "UNION_NUM");
        public final static Property theaterUserType = new Property(21, Integer.class, "theater_user_type", false, "THEATER_USER_TYPE");
        public final static Property followNum = new Property(22, String.class, "follow_num", false, "FOLLOW_NUM");
        public final static Property hot = new Property(23, String.class, "hot", false, "HOT");
        public final static Property readTotal = new Property(24, String.class, "read_total", false, "READ_TOTAL");
        public final static Property discussNum = new Property(25, String.class, "discuss_num", false, "DISCUSS_NUM");
        public final static Property groupChatKey = new Property(26, String.class, "group_chat_key", false, "GROUP_CHAT_KEY");
        public final static Property welcomeText = new Property(27, String.class, "welcome_text", false, "WELCOME_TEXT");
        public final static Property shareLink = new Property(28, String.class, "share_link", false, "SHARE_LINK");
        public final static Property shareText = new Property(29, String.class, "share_text", false, "SHARE_TEXT");
        public final static Property markName = new Property(30, String.class, "mark_name", false, "MARK_NAME");
        public final static Property realTheaterName = new Property(31, String.class, "real_theater_name", false, "REAL_THEATER_NAME");
        public final static Property recommend = new Property(32, Integer.class, "recommend", false, "RECOMMEND");
        public final static Property chapterNum = new Property(33, Integer.class, "chapter_num", false, "CHAPTER_NUM");
        /**
         * The last ordinal is 34, so a new property would take ordinal 35, bind index 36 and
         * cursor position offset + 35.
         */
        public final static Property isOpenReward = new Property(34, Integer.class, "is_open_reward", false, "IS_OPEN_REWARD");
    }


    /**
     * Takes only the configuration, without a DaoSession, and passes it straight to AbstractDao.
     */
    public TheaterEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above, but also hands the DaoSession to AbstractDao.
     */
    public TheaterEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "theater_user"
        // (...), so running it against an existing table does nothing. With false, an existing
        // table makes execSQL fail. The index statement below reuses the same prefix.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns here defines positions 0 to 34. AUTOKID is the only primary key,
        // and USER_ID, NOTICE, IS_TOP, CTIME and DTIME are NOT NULL to match their primitive
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"theater_user\" (" + //
                "\"AUTOKID\" TEXT PRIMARY KEY NOT NULL ," + // 0: autokid
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"THEATER_ID\" TEXT," + // 2: theater_id
                "\"NOTICE\" INTEGER NOT NULL ," + // 3: notice
                "\"BG_IMG\" TEXT," + // 4: bg_img
                "\"THEATER_NAME\" TEXT," + // 5: theater_name
                "\"SELF_NICK\" TEXT," + // 6: self_nick
                "\"IS_TOP\" INTEGER NOT NULL ," + // 7: is_top
                "\"CTIME\" INTEGER NOT NULL ," + // 8: ctime
                "\"DTIME\" INTEGER NOT NULL ," + // 9: dtime
                "\"THEATER_AFFICHE\" TEXT," + // 10: theater_affiche
                "\"COVER_IMG\" TEXT," + // 11: cover_img
                "\"ACTOR\" TEXT," + // 12: actor
                "\"STAR_AUTOKIDS\" TEXT," + // 13: star_autokids
                "\"THEATER_DISSCUSS_COUNT\" INTEGER," + // 14: theaterDisscussCount
                "\"TAGS\" TEXT," + // 15: tags
                "\"STYLE\" TEXT," + // 16: style
                "\"GUIDE_ID\" TEXT," + // 17: guide_id
                "\"STATUS\" INTEGER," + // 18: status
                "\"ALLOW_ENTER_SNS\" INTEGER," + // 19: allow_enter_sns
                "\"UNION_NUM\" TEXT," + // 20: union_num
                "\"THEATER_USER_TYPE\" INTEGER," + // 21: theater_user_type
                "\"FOLLOW_NUM\" TEXT," + // 22: follow_num
                "\"HOT\" TEXT," + // 23: hot
                "\"READ_TOTAL\" TEXT," + // 24: read_total
                "\"DISCUSS_NUM\" TEXT," + // 25: discuss_num
                "\"GROUP_CHAT_KEY\" TEXT," + // 26: group_chat_key
                "\"WELCOME_TEXT\" TEXT," + // 27: welcome_text
                "\"SHARE_LINK\" TEXT," + // 28: share_link
                "\"SHARE_TEXT\" TEXT," + // 29: share_text
                "\"MARK_NAME\" TEXT," + // 30: mark_name
                "\"REAL_THEATER_NAME\" TEXT," + // 31: real_theater_name
                "\"RECOMMEND\" INTEGER," + // 32: recommend
                "\"CHAPTER_NUM\" INTEGER," + // 33: chapter_num
                "\"IS_OPEN_REWARD\" INTEGER);"); // 34: is_open_reward
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_theater_user_AUTOKID ON \"theater_user\"" +
                " (\"AUTOKID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true,
        // the missing table is ignored.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"theater_user\"";
        db.execSQL(sql);
    }

    /**
     * Binds parameters 1 to 35 through greenDAO's DatabaseStatement wrapper, in the column order
     * of createTable, so parameter n holds the column with ordinal n - 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TheaterEntity entity) {
        // Resets every parameter to NULL first. A nullable field that is null is simply left
        // unbound, and without this reset a reused statement would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        String autokid = entity.getAutokid();
        if (autokid != null) {
            // A null autokid leaves parameter 1 NULL, which the PRIMARY KEY NOT NULL column
            // rejects when inserting.
            stmt.bindString(1, autokid);
        }
        // Primitive fields are bound without a null check, because they cannot be null and their
        // columns are NOT NULL.
        stmt.bindLong(2, entity.getUser_id());
 
        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(3, theater_id);
        }
        stmt.bindLong(4, entity.getNotice());
 
        String bg_img = entity.getBg_img();
        if (bg_img != null) {
            stmt.bindString(5, bg_img);
        }
 
        String theater_name = entity.getTheater_name();
        if (theater_name != null) {
            stmt.bindString(6, theater_name);
        }
 
        String self_nick = entity.getSelf_nick();
        if (self_nick != null) {
            stmt.bindString(7, self_nick);
        }
        stmt.bindLong(8, entity.getIs_top());
        stmt.bindLong(9, entity.getCtime());
        stmt.bindLong(10, entity.getDtime());
 
        String theater_affiche = entity.getTheater_affiche();
        if (theater_affiche != null) {
            stmt.bindString(11, theater_affiche);
        }
 
        String cover_img = entity.getCover_img();
        if (cover_img != null) {
            stmt.bindString(12, cover_img);
        }
 
        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(13, actor);
        }
 
        String star_autokids = entity.getStar_autokids();
        if (star_autokids != null) {
            stmt.bindString(14, star_autokids);
        }
 
        Integer theaterDisscussCount = entity.getTheaterDisscussCount();
        if (theaterDisscussCount != null) {
            // The Integer is unboxed and widened to long; for example, a count of 12 is bound as
            // 12L at parameter 15, the column with ordinal 14.
            stmt.bindLong(15, theaterDisscussCount);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tags);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(17, style);
        }
 
        String guide_id = entity.getGuide_id();
        if (guide_id != null) {
            stmt.bindString(18, guide_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(19, status);
        }
 
        Boolean allow_enter_sns = entity.getAllow_enter_sns();
        if (allow_enter_sns != null) {
            // For example, true is stored as 1 and false as 0, while null leaves the column NULL
            // so that readEntity can give back null instead of false.
            stmt.bindLong(20, allow_enter_sns ? 1L: 0L);
        }
 
        String union_num = entity.getUnion_num();
        if (union_num != null) {
            stmt.bindString(21, union_num);
        }
 
        Integer theater_user_type = entity.getTheater_user_type();
        if (theater_user_type != null) {
            stmt.bindLong(22, theater_user_type);
        }
 
        String follow_num = entity.getFollow_num();
        if (follow_num != null) {
            stmt.bindString(23, follow_num);
        }
 
        String hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(24, hot);
        }
 
        String read_total = entity.getRead_total();
        if (read_total != null) {
            stmt.bindString(25, read_total);
        }
 
        String discuss_num = entity.getDiscuss_num();
        if (discuss_num != null) {
            stmt.bindString(26, discuss_num);
        }
 
        String group_chat_key = entity.getGroup_chat_key();
        if (group_chat_key != null) {
            stmt.bindString(27, group_chat_key);
        }
 
        String welcome_text = entity.getWelcome_text();
        if (welcome_text != null) {
            stmt.bindString(28, welcome_text);
        }
 
        String share_link = entity.getShare_link();
        if (share_link != null) {
            stmt.bindString(29, share_link);
        }
 
        String share_text = entity.getShare_text();
        if (share_text != null) {
            stmt.bindString(30, share_text);
        }
 
        String mark_name = entity.getMark_name();
        if (mark_name != null) {
            stmt.bindString(31, mark_name);
        }
 
        String real_theater_name = entity.getReal_theater_name();
        if (real_theater_name != null) {
            stmt.bindString(32, real_theater_name);
        }
 
        Integer recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindLong(33, recommend);
        }
 
        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(34, chapter_num);
        }
 
        Integer is_open_reward = entity.getIs_open_reward();
        if (is_open_reward != null) {
            // Parameter 35 is the last column, IS_OPEN_REWARD, whose ordinal is 34.
            stmt.bindLong(35, is_open_reward);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but for Android's
     * SQLiteStatement. Both overloads must change together, or stored rows would differ depending
     * on which statement type AbstractDao hands in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TheaterEntity entity) {
        // Needs the same NULL reset as the other overload, for the same reuse reason.
        stmt.clearBindings();
 
        String autokid = entity.getAutokid();
        if (autokid != null) {
            stmt.bindString(1, autokid);
        }
        stmt.bindLong(2, entity.getUser_id());
 
        String theater_id = entity.getTheater_id();
        if (theater_id != null) {
            stmt.bindString(3, theater_id);
        }
        stmt.bindLong(4, entity.getNotice());
 
        String bg_img = entity.getBg_img();
        if (bg_img != null) {
            stmt.bindString(5, bg_img);
        }
 
        String theater_name = entity.getTheater_name();
        if (theater_name != null) {
            stmt.bindString(6, theater_name);
        }
 
        String self_nick = entity.getSelf_nick();
        if (self_nick != null) {
            stmt.bindString(7, self_nick);
        }
        stmt.bindLong(8, entity.getIs_top());
        stmt.bindLong(9, entity.getCtime());
        stmt.bindLong(10, entity.getDtime());
 
        String theater_affiche = entity.getTheater_affiche();
        if (theater_affiche != null) {
            stmt.bindString(11, theater_affiche);
        }
 
        String cover_img = entity.getCover_img();
        if (cover_img != null) {
            stmt.bindString(12, cover_img);
        }
 
        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(13, actor);
        }
 
        String star_autokids = entity.getStar_autokids();
        if (star_autokids != null) {
            stmt.bindString(14, star_autokids);
        }
 
        Integer theaterDisscussCount = entity.getTheaterDisscussCount();
        if (theaterDisscussCount != null) {
            stmt.bindLong(15, theaterDisscussCount);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(16, tags);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(17, style);
        }
 
        String guide_id = entity.getGuide_id();
        if (guide_id != null) {
            stmt.bindString(18, guide_id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(19, status);
        }
 
        Boolean allow_enter_sns = entity.getAllow_enter_sns();
        if (allow_enter_sns != null) {
            // Writes the same 1 or 0 as the other overload, by casting the int result of the
            // conditional to long.
            stmt.bindLong(20, (long) (allow_enter_sns ? 1 : 0));
        }
 
        String union_num = entity.getUnion_num();
        if (union_num != null) {
            stmt.bindString(21, union_num);
        }
 
        Integer theater_user_type = entity.getTheater_user_type();
        if (theater_user_type != null) {
            stmt.bindLong(22, theater_user_type);
        }
 
        String follow_num = entity.getFollow_num();
        if (follow_num != null) {
            stmt.bindString(23, follow_num);
        }
 
        String hot = entity.getHot();
        if (hot != null) {
            stmt.bindString(24, hot);
        }
 
        String read_total = entity.getRead_total();
        if (read_total != null) {
            stmt.bindString(25, read_total);
        }
 
        String discuss_num = entity.getDiscuss_num();
        if (discuss_num != null) {
            stmt.bindString(26, discuss_num);
        }
 
        String group_chat_key = entity.getGroup_chat_key();
        if (group_chat_key != null) {
            stmt.bindString(27, group_chat_key);
        }
 
        String welcome_text = entity.getWelcome_text();
        if (welcome_text != null) {
            stmt.bindString(28, welcome_text);
        }
 
        String share_link = entity.getShare_link();
        if (share_link != null) {
            stmt.bindString(29, share_link);
        }
 
        String share_text = entity.getShare_text();
        if (share_text != null) {
            stmt.bindString(30, share_text);
        }
 
        String mark_name = entity.getMark_name();
        if (mark_name != null) {
            stmt.bindString(31, mark_name);
        }
 
        String real_theater_name = entity.getReal_theater_name();
        if (real_theater_name != null) {
            stmt.bindString(32, real_theater_name);
        }
 
        Integer recommend = entity.getRecommend();
        if (recommend != null) {
            stmt.bindLong(33, recommend);
        }
 
        Integer chapter_num = entity.getChapter_num();
        if (chapter_num != null) {
            stmt.bindLong(34, chapter_num);
        }
 
        Integer is_open_reward = entity.getIs_open_reward();
        if (is_open_reward != null) {
            stmt.bindLong(35, is_open_reward);
        }
    }

    /**
     * AUTOKID is a TEXT key and not SQLite's rowid, so the rowId from the insert is ignored and
     * the key stays whatever the entity already held before it was inserted.
     */
    @Override
    protected final String updateKeyAfterInsert(TheaterEntity entity, long rowId) {
        return entity.getAutokid();
    }
    
    @Override
    public String getKey(TheaterEntity entity) {
        // Returns null for a null entity; otherwise it returns the autokid field, which may itself
        // be null.
        if(entity != null) {
            return entity.getAutokid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TheaterEntity entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity throws
        // NullPointerException. An entity counts as keyed only when autokid is non-null.
        return entity.getAutokid() != null;
    }

    /**
     * Returning true tells AbstractDao that entities of this type may be updated in the database.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public TheaterEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity with the no-argument constructor and fills it through the overload
        // below, so both loading paths share one column mapping.
        TheaterEntity entity = new TheaterEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TheaterEntity entity, int offset) {
        // Column ordinal k is read at cursor position offset + k, which lets this entity's columns
        // start partway into a wider row. For example, with offset 3, AUTOKID comes from position
        // 3 and IS_OPEN_REWARD from position 37.
        entity.setAutokid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // NOT NULL columns are read without an isNull check and passed straight to primitive
        // setters.
        entity.setUser_id(cursor.getInt(offset + 1));
        entity.setTheater_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNotice(cursor.getInt(offset + 3));
        entity.setBg_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTheater_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelf_nick(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_top(cursor.getInt(offset + 7));
        entity.setCtime(cursor.getLong(offset + 8));
        entity.setDtime(cursor.getLong(offset + 9));
        entity.setTheater_affiche(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCover_img(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setActor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStar_autokids(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Nullable numeric columns are checked with isNull first, so a NULL becomes a null Integer
        // instead of 0.
        entity.setTheaterDisscussCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setTags(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStyle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGuide_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setStatus(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        // Reads the value as a short and compares it with 0, so 1 gives true, 0 gives false and
        // NULL gives null.
        entity.setAllow_enter_sns(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setUnion_num(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTheater_user_type(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setFollow_num(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setHot(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRead_total(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDiscuss_num(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGroup_chat_key(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setWelcome_text(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setShare_link(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setShare_text(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setMark_name(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setReal_theater_name(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setRecommend(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setChapter_num(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        // This is the last column, ordinal 34. Any field whose setter is not called in this method
        // keeps whatever the passed entity already held, so every column must appear here.
        entity.setIs_open_reward(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, so a key can be taken from a cursor without
        // building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
}

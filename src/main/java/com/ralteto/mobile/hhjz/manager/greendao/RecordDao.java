/*
 * Maps Record objects to rows of the SQLite table "record" and back, as a greenDAO data-access
 * class. createTable and dropTable manage the table and its CREATE_TIME index, and the Properties
 * constants describe each column for query building. On writes, greenDAO calls one of the
 * bindValues overloads to fill a prepared statement's thirty parameters from the entity. On reads,
 * readEntity and readKey turn a cursor row back into a Record or its uuid. The column order must
 * be identical in the Properties list, the CREATE TABLE text, both bindValues overloads and
 * readEntity, because each one addresses columns by position alone.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.Record;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "record".
*/
public class RecordDao extends AbstractDao<Record, String> {

    /**
     * Table name that the SQL in createTable and dropTable also writes out literally, so a rename
     * must change those strings too.
     */
    public static final String TABLENAME = "record";

    /**
     * Properties of entity Record.
     */
    public static class Properties {
        /**
         * The first argument of each entry must equal three other positions: the column's place in
         * createTable, its bind index minus one in the bindValues methods, and its cursor offset in readEntity. For
         * example, uuid is 1, is bound at 2 and is read at offset + 1. Reordering or inserting an
         * entry without shifting all of these breaks every read and write.
         */
        public final static Property userId = new Property(0, int.class, "user_id", false, "USER_ID");
        /**
         * The fourth argument, true, marks uuid as the primary key, which agrees with the TEXT
         * PRIMARY KEY NOT NULL column and with getKey returning the uuid.
         */
        public final static Property uuid = new Property(1, String.class, "uuid", true, "UUID");
        public final static Property showPage = new Property(2, Integer.class, "show_page", false, "SHOW_PAGE");
        public final static Property userStarAutokid = new Property(3, String.class, "user_star_autokid", false, "USER_STAR_AUTOKID");
        public final static Property transferRid = new Property(4, String.class, "transfer_rid", false, "TRANSFER_RID");
        public final static Property recordMoney = new Property(5, String.class, "record_money", false, "RECORD_MONEY");
        public final static Property recordCurrency = new Property(6, String.class, "record_currency", false, "RECORD_CURRENCY");
        public final static Property recordType = new Property(7, String.class, "record_type", false, "RECORD_TYPE");
        public final static Property categoryId = new Property(8, int.class, "category_id", false, "CATEGORY_ID");
        public final static Property accountId = new Property(9, String.class, "account_id", false, "ACCOUNT_ID");
        public final static Property starAutokids = new Property(10, String.class, "star_autokids", false, "STAR_AUTOKIDS");
        public final static Property flow = new Property(11, int.class, "flow", false, "FLOW");
        public final static Property income = new Property(12, int.class, "income", false, "INCOME");
        public final static Property content = new Property(13, String.class, "content", false, "CONTENT");
        public final static Property image = new Property(14, String.class, "image", false, "IMAGE");
        public final static Property imgWidth = new Property(15, String.class, "img_width", false, "IMG_WIDTH");
        public final static Property imgHeight = new Property(16, String.class, "img_height", false, "IMG_HEIGHT");
        public final static Property createTime = new Property(17, Long.class, "create_time", false, "CREATE_TIME");
        /**
         * The constant name, the third argument and the column name all differ here, so a query
         * built from createdTime addresses the CTIME column, which the entity reads and writes
         * through getCtime and setCtime.
         */
        public final static Property createdTime = new Property(18, long.class, "ctime", false, "CTIME");
        public final static Property modifiedTime = new Property(19, long.class, "mtime", false, "MTIME");
        public final static Property recordedTime = new Property(20, long.class, "rtime", false, "RTIME");
        public final static Property deletedTime = new Property(21, long.class, "dtime", false, "DTIME");
        public final static Property isSynced = new Property(22, int.class, "is_synced", false, "IS_SYNCED");
        public final static Property needReply = new Property(23, Integer.class, "need_reply", false, "NEED_REPLY");
        public final static Property accountExchangeRate = new Property(24, Double.class, "account_exchange_rate", false, "ACCOUNT_EXCHANGE_RATE");
        public final static Property accountMoney = new Property(25, Double.class, "account_money", false, "ACCOUNT_MONEY");
        public final static Property accountCurrency = new Property(26, String.class, "account_currency", false, "ACCOUNT_CURRENCY");
        public final static Property rateCurrency = new Property(27, String.class, "rate_currency", false, "RATE_CURRENCY");
        public final static Property rateMoney = new Property(28, Double.class, "rate_money", false, "RATE_MONEY");
        public final static Property rate = new Property(29, Double.class, "rate", false, "RATE");
    }


    /**
     * Constructor without a session, for plain use of the DAO.
     */
    public RecordDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also receives the DaoSession, for when the DAO is created within a session.
     */
    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so calling with true on a database
        // that already has them does nothing, while calling with false fails if either one exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns mapped to primitive Java fields are NOT NULL, and boxed fields (Integer, Long,
        // Double) or String fields are nullable, which is why only the nullable ones get null
        // checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"record\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: user_id
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 1: uuid
                "\"SHOW_PAGE\" INTEGER," + // 2: show_page
                "\"USER_STAR_AUTOKID\" TEXT," + // 3: user_star_autokid
                "\"TRANSFER_RID\" TEXT," + // 4: transfer_rid
                "\"RECORD_MONEY\" TEXT," + // 5: record_money
                "\"RECORD_CURRENCY\" TEXT," + // 6: record_currency
                "\"RECORD_TYPE\" TEXT," + // 7: record_type
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 8: category_id
                "\"ACCOUNT_ID\" TEXT," + // 9: account_id
                "\"STAR_AUTOKIDS\" TEXT," + // 10: star_autokids
                "\"FLOW\" INTEGER NOT NULL ," + // 11: flow
                "\"INCOME\" INTEGER NOT NULL ," + // 12: income
                "\"CONTENT\" TEXT," + // 13: content
                "\"IMAGE\" TEXT," + // 14: image
                "\"IMG_WIDTH\" TEXT," + // 15: img_width
                "\"IMG_HEIGHT\" TEXT," + // 16: img_height
                "\"CREATE_TIME\" INTEGER," + // 17: create_time
                "\"CTIME\" INTEGER NOT NULL ," + // 18: ctime
                "\"MTIME\" INTEGER NOT NULL ," + // 19: mtime
                "\"RTIME\" INTEGER NOT NULL ," + // 20: rtime
                "\"DTIME\" INTEGER NOT NULL ," + // 21: dtime
                "\"IS_SYNCED\" INTEGER NOT NULL ," + // 22: is_synced
                "\"NEED_REPLY\" INTEGER," + // 23: need_reply
                "\"ACCOUNT_EXCHANGE_RATE\" REAL," + // 24: account_exchange_rate
                "\"ACCOUNT_MONEY\" REAL," + // 25: account_money
                "\"ACCOUNT_CURRENCY\" TEXT," + // 26: account_currency
                "\"RATE_CURRENCY\" TEXT," + // 27: rate_currency
                "\"RATE_MONEY\" REAL," + // 28: rate_money
                "\"RATE\" REAL);"); // 29: rate
        // CREATE_TIME DESC
        db.execSQL("CREATE INDEX " + constraint + "IDX_record_CREATE_TIME_DESC ON \"record\""
                + " (\"CREATE_TIME\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so IDX_record_CREATE_TIME_DESC
        // needs no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"record\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Record entity) {
        // greenDAO can reuse a prepared statement, and any parameter left unbound below is sent as
        // NULL. Clearing first stops a value from the previous entity from staying bound where
        // this entity's field is null.
        stmt.clearBindings();
        // user_id is a primitive int, so it is always bound, and its NOT NULL column is never
        // violated by this parameter.
        stmt.bindLong(1, entity.getUser_id());
 
        // If uuid is null, parameter 2 stays unbound and becomes NULL, and the insert then fails
        // the PRIMARY KEY NOT NULL constraint on UUID. A Record therefore needs its uuid set
        // before it is stored.
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        // A null show_page leaves parameter 3 as NULL, and readEntity turns that NULL back into a
        // null Integer, so null survives a store and reload.
        Integer show_page = entity.getShow_page();
        if (show_page != null) {
            stmt.bindLong(3, show_page);
        }
 
        String user_star_autokid = entity.getUser_star_autokid();
        if (user_star_autokid != null) {
            stmt.bindString(4, user_star_autokid);
        }
 
        String transfer_rid = entity.getTransfer_rid();
        if (transfer_rid != null) {
            stmt.bindString(5, transfer_rid);
        }
 
        String record_money = entity.getRecord_money();
        if (record_money != null) {
            stmt.bindString(6, record_money);
        }
 
        String record_currency = entity.getRecord_currency();
        if (record_currency != null) {
            stmt.bindString(7, record_currency);
        }
 
        String record_type = entity.getRecord_type();
        if (record_type != null) {
            stmt.bindString(8, record_type);
        }
        // category_id is bound without a check, like the other primitive fields, because it cannot
        // be null.
        stmt.bindLong(9, entity.getCategory_id());
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(10, account_id);
        }
 
        String star_autokids = entity.getStar_autokids();
        if (star_autokids != null) {
            stmt.bindString(11, star_autokids);
        }
        // flow and income are adjacent columns 11 and 12, so they take bind indexes 12 and 13
        // (position plus one).
        stmt.bindLong(12, entity.getFlow());
        stmt.bindLong(13, entity.getIncome());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(15, image);
        }
 
        String img_width = entity.getImg_width();
        if (img_width != null) {
            stmt.bindString(16, img_width);
        }
 
        String img_height = entity.getImg_height();
        if (img_height != null) {
            stmt.bindString(17, img_height);
        }
 
        // create_time is a nullable Long. When it is null the row gets NULL, and the descending
        // index on CREATE_TIME still holds that row.
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(18, create_time);
        }
        // These five primitive fields fill the consecutive NOT NULL columns 18 to 22, so swapping
        // two of these lines would silently store one time value in another's column.
        stmt.bindLong(19, entity.getCtime());
        stmt.bindLong(20, entity.getMtime());
        stmt.bindLong(21, entity.getRtime());
        stmt.bindLong(22, entity.getDtime());
        stmt.bindLong(23, entity.getIs_synced());
 
        Integer need_reply = entity.getNeed_reply();
        if (need_reply != null) {
            stmt.bindLong(24, need_reply);
        }
 
        // Double fields use bindDouble to match their REAL columns, and a null leaves the
        // parameter NULL.
        Double account_exchange_rate = entity.getAccount_exchange_rate();
        if (account_exchange_rate != null) {
            stmt.bindDouble(25, account_exchange_rate);
        }
 
        Double account_money = entity.getAccount_money();
        if (account_money != null) {
            stmt.bindDouble(26, account_money);
        }
 
        String account_currency = entity.getAccount_currency();
        if (account_currency != null) {
            stmt.bindString(27, account_currency);
        }
 
        String rate_currency = entity.getRate_currency();
        if (rate_currency != null) {
            stmt.bindString(28, rate_currency);
        }
 
        Double rate_money = entity.getRate_money();
        if (rate_money != null) {
            stmt.bindDouble(29, rate_money);
        }
 
        // rate is the last column, position 29, so it binds at 30, the highest parameter index the
        // statement has.
        Double rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(30, rate);
        }
    }

    /**
     * This overload takes greenDAO's Database statement wrapper rather than the Android
     * SQLiteStatement, and its body matches the other one parameter for parameter. Any change to
     * one must be made to both, or writes will differ depending on which path greenDAO takes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Record entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUser_id());
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
 
        Integer show_page = entity.getShow_page();
        if (show_page != null) {
            stmt.bindLong(3, show_page);
        }
 
        String user_star_autokid = entity.getUser_star_autokid();
        if (user_star_autokid != null) {
            stmt.bindString(4, user_star_autokid);
        }
 
        String transfer_rid = entity.getTransfer_rid();
        if (transfer_rid != null) {
            stmt.bindString(5, transfer_rid);
        }
 
        String record_money = entity.getRecord_money();
        if (record_money != null) {
            stmt.bindString(6, record_money);
        }
 
        String record_currency = entity.getRecord_currency();
        if (record_currency != null) {
            stmt.bindString(7, record_currency);
        }
 
        String record_type = entity.getRecord_type();
        if (record_type != null) {
            stmt.bindString(8, record_type);
        }
        stmt.bindLong(9, entity.getCategory_id());
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(10, account_id);
        }
 
        String star_autokids = entity.getStar_autokids();
        if (star_autokids != null) {
            stmt.bindString(11, star_autokids);
        }
        stmt.bindLong(12, entity.getFlow());
        stmt.bindLong(13, entity.getIncome());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(14, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(15, image);
        }
 
        String img_width = entity.getImg_width();
        if (img_width != null) {
            stmt.bindString(16, img_width);
        }
 
        String img_height = entity.getImg_height();
        if (img_height != null) {
            stmt.bindString(17, img_height);
        }
 
        Long create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindLong(18, create_time);
        }
        stmt.bindLong(19, entity.getCtime());
        stmt.bindLong(20, entity.getMtime());
        stmt.bindLong(21, entity.getRtime());
        stmt.bindLong(22, entity.getDtime());
        stmt.bindLong(23, entity.getIs_synced());
 
        Integer need_reply = entity.getNeed_reply();
        if (need_reply != null) {
            stmt.bindLong(24, need_reply);
        }
 
        Double account_exchange_rate = entity.getAccount_exchange_rate();
        if (account_exchange_rate != null) {
            stmt.bindDouble(25, account_exchange_rate);
        }
 
        Double account_money = entity.getAccount_money();
        if (account_money != null) {
            stmt.bindDouble(26, account_money);
        }
 
        String account_currency = entity.getAccount_currency();
        if (account_currency != null) {
            stmt.bindString(27, account_currency);
        }
 
        String rate_currency = entity.getRate_currency();
        if (rate_currency != null) {
            stmt.bindString(28, rate_currency);
        }
 
        Double rate_money = entity.getRate_money();
        if (rate_money != null) {
            stmt.bindDouble(29, rate_money);
        }
 
        Double rate = entity.getRate();
        if (rate != null) {
            stmt.bindDouble(30, rate);
        }
    }

    /**
     * The key is the uuid string, not the SQLite row id, so rowId is ignored and the key the
     * entity already carries is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Record entity, long rowId) {
        return entity.getUuid();
    }

    @Override
    public String getKey(Record entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Record entity) {
        // True only when uuid is set. For example, a Record whose uuid has not been assigned
        // reports no key.
        return entity.getUuid() != null;
    }

    /**
     * Returning true makes greenDAO call updateKeyAfterInsert after an insert and register the
     * entity under the key it returns.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Always builds a fresh Record, and readEntity then fills every field.
     */
    @Override
    public Record readEntity(Cursor cursor, int offset) {
        Record entity = new Record();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * Fills an existing Record from the row whose columns start at offset, so the same code can
     * read a row whose record columns begin part-way through a wider cursor, for example at offset
     * 5.
     */
    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // NOT NULL columns are read directly without an isNull check, because the schema keeps
        // them from being NULL.
        entity.setUser_id(cursor.getInt(offset + 0));
        // Nullable columns are checked with isNull first, so a NULL becomes a Java null instead of
        // a default such as 0 or 0.0.
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShow_page(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUser_star_autokid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTransfer_rid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecord_money(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecord_currency(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRecord_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory_id(cursor.getInt(offset + 8));
        entity.setAccount_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStar_autokids(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFlow(cursor.getInt(offset + 11));
        entity.setIncome(cursor.getInt(offset + 12));
        entity.setContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setImg_width(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImg_height(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // create_time is read with getLong into a Long, matching the Long binding in bindValues.
        // Reading it with getInt would cut off large time values.
        entity.setCreate_time(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setCtime(cursor.getLong(offset + 18));
        entity.setMtime(cursor.getLong(offset + 19));
        entity.setRtime(cursor.getLong(offset + 20));
        entity.setDtime(cursor.getLong(offset + 21));
        entity.setIs_synced(cursor.getInt(offset + 22));
        entity.setNeed_reply(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        // The four Double fields read with getDouble from REAL columns 24, 25, 28 and 29, and each
        // NULL maps back to null.
        entity.setAccount_exchange_rate(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setAccount_money(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setAccount_currency(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRate_currency(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setRate_money(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        // Every setter on the entity runs, so no field keeps a value from an earlier read when the
        // same Record object is filled again.
        entity.setRate(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
     }
    
    /**
     * Reads only the key, at offset + 1, which is the same position readEntity uses for uuid.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }
    
}

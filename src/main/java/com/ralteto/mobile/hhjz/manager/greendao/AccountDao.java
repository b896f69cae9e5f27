/*
 * Maps Account objects to rows of the SQLite table "account", whose text key UUID is supplied by
 * the caller. The DAO base class calls createTable and dropTable for the schema, then the
 * bindValues overloads to write a row, and readKey and readEntity to turn cursor rows back into
 * objects. Column order is the one rule everything shares: each Property ordinal, each column in
 * the CREATE statement and each cursor offset in readEntity are the same position, and the bind
 * indices are that position plus one. After an insert the key is taken from the entity itself.
 */
package com.ralteto.mobile.hhjz.manager.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralteto.mobile.hhjz.table.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "account".
 */
public class AccountDao extends AbstractDao<Account, String> {

    /**
     * Same name as the quoted table in createTable and dropTable; keep them in step if the table
     * is renamed.
     */
    public static final String TABLENAME = "account";

    /**
     * Properties of entity Account.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, property name, primary-key flag and column name;
         * the ordinal must equal the column's position in createTable and its cursor offset in
         * readEntity, and uuid is the only one flagged as key.
         */
        public final static Property uuid = new Property(0, String.class, "uuid", true, "UUID");
        public final static Property accountType = new Property(1, int.class, "account_type", false, "ACCOUNT_TYPE");
        public final static Property userId = new Property(2, int.class, "user_id", false, "USER_ID");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property imgId = new Property(5, int.class, "img_id", false, "IMG_ID");
        public final static Property ctime = new Property(6, long.class, "ctime", false, "CTIME");
        public final static Property sort = new Property(7, int.class, "sort", false, "SORT");
        public final static Property mtime = new Property(8, long.class, "mtime", false, "MTIME");
        public final static Property dtime = new Property(9, long.class, "dtime", false, "DTIME");
        public final static Property money = new Property(10, String.class, "money", false, "MONEY");
        public final static Property fromColor = new Property(11, String.class, "from_color", false, "FROM_COLOR");
        public final static Property toColor = new Property(12, String.class, "to_color", false, "TO_COLOR");
        public final static Property creditLimit = new Property(13, String.class, "credit_limit", false, "CREDIT_LIMIT");
        public final static Property bankName = new Property(14, String.class, "bank_name", false, "BANK_NAME");
        public final static Property returnDay = new Property(15, int.class, "return_day", false, "RETURN_DAY");
        public final static Property billDay = new Property(16, int.class, "bill_day", false, "BILL_DAY");
        public final static Property currency = new Property(17, String.class, "currency", false, "CURRENCY");
    }


    /**
     * Both constructors hand their arguments straight to the base class; the second also passes
     * the session that owns this DAO.
     */
    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // createTable(db, true) yields "CREATE TABLE IF NOT EXISTS "account" (...", so repeat
        // calls do nothing; with false, a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every int and long field maps to an INTEGER NOT NULL column and every String to a
        // nullable TEXT column, which is why readEntity null-checks only the text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"account\" (" +
                "\"UUID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uuid
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 1: account_type
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"NAME\" TEXT," + // 3: name
                "\"CONTENT\" TEXT," + // 4: content
                "\"IMG_ID\" INTEGER NOT NULL ," + // 5: img_id
                "\"CTIME\" INTEGER NOT NULL ," + // 6: ctime
                "\"SORT\" INTEGER NOT NULL ," + // 7: sort
                "\"MTIME\" INTEGER NOT NULL ," + // 8: mtime
                "\"DTIME\" INTEGER NOT NULL ," + // 9: dtime
                "\"MONEY\" TEXT," + // 10: money
                "\"FROM_COLOR\" TEXT," + // 11: from_color
                "\"TO_COLOR\" TEXT," + // 12: to_color
                "\"CREDIT_LIMIT\" TEXT," + // 13: credit_limit
                "\"BANK_NAME\" TEXT," + // 14: bank_name
                "\"RETURN_DAY\" INTEGER NOT NULL ," + // 15: return_day
                "\"BILL_DAY\" INTEGER NOT NULL ," + // 16: bill_day
                "\"CURRENCY\" TEXT);"); // 17: currency
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write into existing Account objects, such as handing
        // the key back after an insert.
        return true;
    }

    /**
     * Writes one entity into a prepared insert or update statement; parameter n holds the column
     * with ordinal n-1, so uuid goes to 1 and currency to 18.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Statements are reused from row to row, and null fields below are skipped rather than
        // bound, so without clearing, a null name would keep the previous row's name instead of
        // becoming NULL.
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            // A null uuid leaves parameter 1 unbound, which SQLite treats as NULL, and the NOT
            // NULL primary key then rejects the row, so the uuid must be set before saving.
            stmt.bindString(1, uuid);
        }
        // Primitive fields can't be null, so they are bound every time without a check.
        stmt.bindLong(2, entity.getAccount_type());
        stmt.bindLong(3, entity.getUser_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getImg_id());
        stmt.bindLong(7, entity.getCtime());
        stmt.bindLong(8, entity.getSort());
        stmt.bindLong(9, entity.getMtime());
        stmt.bindLong(10, entity.getDtime());
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(11, money);
        }
 
        String from_color = entity.getFrom_color();
        if (from_color != null) {
            stmt.bindString(12, from_color);
        }
 
        String to_color = entity.getTo_color();
        if (to_color != null) {
            stmt.bindString(13, to_color);
        }
 
        String credit_limit = entity.getCredit_limit();
        if (credit_limit != null) {
            stmt.bindString(14, credit_limit);
        }
 
        String bank_name = entity.getBank_name();
        if (bank_name != null) {
            stmt.bindString(15, bank_name);
        }
        stmt.bindLong(16, entity.getReturn_day());
        stmt.bindLong(17, entity.getBill_day());
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(18, currency);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for the library's statement wrapper; both must
     * keep identical indices and null handling or rows will differ by which path saved them.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        stmt.clearBindings();
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(1, uuid);
        }
        stmt.bindLong(2, entity.getAccount_type());
        stmt.bindLong(3, entity.getUser_id());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
        stmt.bindLong(6, entity.getImg_id());
        stmt.bindLong(7, entity.getCtime());
        stmt.bindLong(8, entity.getSort());
        stmt.bindLong(9, entity.getMtime());
        stmt.bindLong(10, entity.getDtime());
 
        String money = entity.getMoney();
        if (money != null) {
            stmt.bindString(11, money);
        }
 
        String from_color = entity.getFrom_color();
        if (from_color != null) {
            stmt.bindString(12, from_color);
        }
 
        String to_color = entity.getTo_color();
        if (to_color != null) {
            stmt.bindString(13, to_color);
        }
 
        String credit_limit = entity.getCredit_limit();
        if (credit_limit != null) {
            stmt.bindString(14, credit_limit);
        }
 
        String bank_name = entity.getBank_name();
        if (bank_name != null) {
            stmt.bindString(15, bank_name);
        }
        stmt.bindLong(16, entity.getReturn_day());
        stmt.bindLong(17, entity.getBill_day());
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(18, currency);
        }
    }

    /**
     * The key sits in the first column of the entity's block, so it is read at offset + 0; a NULL
     * there gives a null key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Builds an empty Account and fills it through the three-argument overload, so the column
        // mapping lives in one place.
        Account entity = new Account();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // offset is where this entity's columns start in the cursor row, which lets it read rows
        // that carry other columns first; text columns become null when the stored value is NULL.
        entity.setUuid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // No isNull check here because these columns are declared NOT NULL.
        entity.setAccount_type(cursor.getInt(offset + 1));
        entity.setUser_id(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg_id(cursor.getInt(offset + 5));
        entity.setCtime(cursor.getLong(offset + 6));
        entity.setSort(cursor.getInt(offset + 7));
        entity.setMtime(cursor.getLong(offset + 8));
        entity.setDtime(cursor.getLong(offset + 9));
        entity.setMoney(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFrom_color(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTo_color(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCredit_limit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBank_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReturn_day(cursor.getInt(offset + 15));
        entity.setBill_day(cursor.getInt(offset + 16));
        entity.setCurrency(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Account entity, long rowId) {
        // The row id SQLite returns is ignored, since the key is the caller-supplied uuid and not
        // a row id.
        return entity.getUuid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Account entity) {
        // Tolerates a null entity and then returns null instead of failing.
        if(entity != null) {
            return entity.getUuid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Account entity) {
        // Unlike getKey this dereferences the entity, so it must not be null; an Account counts as
        // keyed once its uuid is set.
        return entity.getUuid() != null;
    }

}

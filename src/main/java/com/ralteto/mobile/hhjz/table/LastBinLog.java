/*
 * Holds a per-user sync position for one table: the last binlog id seen, plus optional sqltag and
 * next_page strings. An unset id reads as -1, because the no-arg constructor stores -1 and
 * getLast_binlog_id maps null to -1.
 */
package com.ralteto.mobile.hhjz.table;

public class LastBinLog {

	public int user_id;
	public String sqltag;
	public String table;
	public String next_page;
	public Long last_binlog_id;

	public LastBinLog() {
		last_binlog_id = Long.valueOf(-1);
	}

	/**
	 * Stores last_binlog_id as given, so a null passed here reads back as -1 through the getter.
	 */
	public LastBinLog(int user_id, String sqltag, String table, Long last_binlog_id, String next_page) {
		super();
		this.user_id = user_id;
		this.sqltag = sqltag;
		this.table = table;
		this.next_page = next_page;
		this.last_binlog_id = last_binlog_id;
	}

    /**
     * Leaves sqltag and next_page null; the long argument is boxed into the field.
     */
    public LastBinLog(int user_id, String table, long last_binlog_id) {
        this.user_id = user_id;
        this.table = table;
        this.last_binlog_id = last_binlog_id;
    }

    public int getUser_id() {
		return user_id;
	}

	public String getSqltag() {
		return sqltag;
	}

	public String getTable() {
		return table;
	}

	public long getLast_binlog_id() {
		return last_binlog_id == null ? -1 : last_binlog_id;
	}

	public String getNext_page() {
		return next_page;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setSqltag(String sqltag) {
		this.sqltag = sqltag;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public void setLast_binlog_id(Long last_binlog_id) {
		this.last_binlog_id = last_binlog_id;
	}

	public void setNext_page(String next_page) {
		this.next_page = next_page;
	}

    public void setLast_binlog_id(long last_binlog_id) {
        this.last_binlog_id = last_binlog_id;
    }

    @Override
    public String toString() {
        // Prints only user_id, table and last_binlog_id; sqltag and next_page are left out.
        return "LastBinLog{" +
                ", user_id=" + user_id +
                ", table='" + table + '\'' +
                ", last_binlog_id=" + last_binlog_id +
                '}';
    }
}

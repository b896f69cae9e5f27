/*
 * Holds one account row as public fields with getters and setters, plus two derived checks:
 * isCredit reads account_type and isDeleted reads uuid. Identity for equals and hashCode is the
 * uuid alone, while compareTo orders only by sort, so sorting and set membership look at different
 * fields. Amounts such as money and credit_limit are kept as decimal strings, and clone gives a
 * field-by-field copy that can be edited without touching the original.
 */
package com.ralteto.mobile.hhjz.table;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

public class Account implements Comparable<Account>, Serializable, Cloneable {
    /**
     * Pinned so the serialization identity stays the same when the class is recompiled with edits;
     * a computed value would change and reject older serialized copies.
     */
    private static final long serialVersionUID = -4026786882067511571L;

    public int account_type;
    public String uuid;

    public int user_id;
    public String name;
    public String content;
    public int img_id;
    public long ctime;
    public int sort;
    public long mtime; // 最近修改时间
    public long dtime; // 删除时间戳
    /**
     * Starts as "0.00" so a new account carries a zero balance rather than null.
     */
    public String money = "0.00";
    public String from_color;
    public String to_color;

    /**
     * Defaults to "0.00" like money, so even a non-credit account holds a non-null limit.
     */
    public String credit_limit = "0.00";    //总额度
    public String bank_name;   // 银行名称
    public int return_day;      // 还款日
    public int bill_day;        // 账单日
    public String currency;//币种

    public int getAccount_type() {
        return account_type;
    }

    public String getBank_name() {
        return bank_name;
    }

    public int getBill_day() {
        return bill_day;
    }

    public String getContent() {
        return content;
    }

    public String getCredit_limit() {
        return credit_limit;
    }

    public long getCtime() {
        return ctime;
    }

    public String getCurrency() {
        return currency;
    }

    public long getDtime() {
        return dtime;
    }

    public String getFrom_color() {
        return from_color;
    }

    public int getImg_id() {
        return img_id;
    }

    public String getMoney() {
        return money;
    }

    public long getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public int getReturn_day() {
        return return_day;
    }

    public int getSort() {
        return sort;
    }

    public String getTo_color() {
        return to_color;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    // account types 3, 7 and 8 are credit accounts
    public boolean isCredit() {
        return account_type == 3 || account_type == 7 || account_type == 8;
    }

    /**
     * Deleted means the uuid is null or zero length, since TextUtils.isEmpty treats both as empty;
     * dtime plays no part in this check.
     */
    public boolean isDeleted() {
        return TextUtils.isEmpty(uuid);
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBill_day(int bill_day) {
        this.bill_day = bill_day;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCredit_limit(String credit_limit) {
        this.credit_limit = credit_limit;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setFrom_color(String from_color) {
        this.from_color = from_color;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReturn_day(int return_day) {
        this.return_day = return_day;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTo_color(String to_color) {
        this.to_color = to_color;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Account{" +
                "uuid='" + uuid + '\'' +
                ", account_type=" + account_type +
                ", user_id=" + user_id +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", img_id=" + img_id +
                ", ctime=" + ctime +
                ", sort=" + sort +
                ", mtime=" + mtime +
                ", dtime=" + dtime +
                ", money='" + money + '\'' +
                ", from_color='" + from_color + '\'' +
                ", to_color='" + to_color + '\'' +
                ", credit_limit='" + credit_limit + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", return_day=" + return_day +
                ", bill_day=" + bill_day +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects a null argument. Past it, two accounts are equal when
        // their uuids match, whatever the other fields hold, and two accounts whose uuids are both
        // null count as equal.
        if (!(o instanceof Account)) {
            return false;
        } else if (o == this) {
            return true;
        } else {
            return Objects.equals(uuid, ((Account) o).uuid);
        }
    }

    @Override
    public int hashCode() {
        // String.valueOf turns a null uuid into "null", so hashing never throws and stays
        // consistent with equals treating two null uuids as equal.
        return String.valueOf(uuid).hashCode();
    }

    /**
     * Object.clone copies every field, and all are primitives or immutable Strings, so reassigning
     * a field on the copy leaves the original unchanged. On the catch path the result stays null.
     */
    @Override
    public Account clone() {
        Account account = null;
        try {
            account = (Account) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return account;
    }

    /**
     * Ascending by sort: sort 2 against 5 gives -1, 5 against 2 gives 1, and equal sort values
     * give 0 even when the uuids differ.
     */
    @Override
    public int compareTo(@NonNull Account account) {
        if (sort > account.sort) {
            return 1;
        } else if (sort == account.sort) {
            return 0;
        } else {
            return -1;
        }
    }
}

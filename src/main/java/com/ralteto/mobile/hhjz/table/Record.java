/*
 * Models one row of the record table, a bookkeeping entry with an income or expense flag, amount,
 * currency, account, exchange-rate fields and an optional image, and exposes it as a RecordMulti
 * item. Sync state lives in is_synced (1 unsynced, 2 syncing) as in Interaction, and equality uses
 * uuid plus user_id. Most string fields start as "" rather than null. getTime and getCreate_time
 * fall back to ctime scaled by 1000 when create_time is null, and getAutoStarsName resolves the
 * comma-separated star_autokids into display names through the UStar repository.
 */
package com.ralteto.mobile.hhjz.table;

import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;

import java.io.Serializable;
import java.util.Objects;

public class Record implements RecordMulti, Cloneable, Serializable {
    public static final String TABLE_NAME = "record";
    private static final long serialVersionUID = 7900871299416208495L;
    public long mtime;
    public long ctime;
    public long dtime;
    public long rtime;
    public String uuid;
    public int user_id;
    /**
     * 1、收过 2、支出
     */
    public int income;
    public int category_id;
    /**
     * Empty-string defaults let these fields be read without null checks, until a setter stores
     * null.
     */
    public String record_money = "";
    public String record_currency = "";
    public String record_type = "";
    public String account_id = "";
    public String content = "";
    public String image = "";
    public int flow;
    public String img_width = "";
    public String img_height = "";
    public String transfer_rid;
    /**
     * These boxed numbers default to null, unlike the string fields above.
     */
    public Double account_money;
    public String account_currency;
    public Double rate_money;
    public String rate_currency;
    public Double rate;
    public int is_synced;
    /**
     * Has no default; while it stays null, getTime and getCreate_time derive a value from ctime.
     */
    private Long create_time;
    public String star_autokids;
    private Integer show_page = 1;    //1以原味层呈现 2显示在私密层
    private String user_star_autokid;
    /**
     * Defaults to 1, so needChatLog is true for a new Record; a null set later reads as 0.
     */
    private Integer need_reply = 1;
    public Double account_exchange_rate; //间接汇率

    /**
     * Two records are equal when uuid matches (two null uuids count as a match) and user_id
     * matches; every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Record)) return false;
        Record cc = (Record) obj;
        if (Objects.equals(uuid, cc.uuid) &&
                Objects.equals(user_id, cc.user_id)) {
            return true;
        }
        return false;
    }

    /**
     * Hashes only uuid, consistent with equals; a null uuid hashes as the string "null".
     */
    @Override
    public int hashCode() {
        return String.valueOf(uuid).hashCode();
    }

    /**
     * 是否是收入
     */
    public boolean isIncome() {
        // An income outside 1 and 2 makes both isIncome and isExpand false.
        return income == INCOME;
    }

    /**
     * 是否是支出
     */
    public boolean isExpand() {
        return income == EXPAND;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either uuid counts as deleted.
     */
    public boolean isDeleted() {
        return TextUtils.isEmpty(uuid);
    }

    /**
     * The value 1 is read as unsynced and 2 as syncing; any other value makes both checks false.
     */
    @Override
    public boolean isUnSync() {
        return is_synced == 1;
    }

    @Override
    public boolean isSyncing() {
        return is_synced == 2;
    }

    @Override
    public String getUUID() {
        return uuid;
    }

    @Override
    public void setSync(int updateStatus) {
        this.is_synced = updateStatus;
    }

    /**
     * Unlike Interaction, which stores the path inside its JSON content, a Record keeps it
     * directly in image.
     */
    @Override
    public void setRemarkImagePath(String path) {
        image = path;
    }

    /**
     * Goes through getNeed_reply, so a null need_reply gives false.
     */
    @Override
    public boolean needChatLog() {
        return getNeed_reply() == 1;
    }

    /**
     * Uses create_time when set, otherwise ctime times 1000. For example, ctime 1600 gives
     * 1600000, multiplied as a long.
     */
    @Override
    public long getTime() {
        return create_time == null ? ctime * 1000 : create_time;
    }

    /**
     * Fixed item type 6, distinct from the 14 that Interaction returns.
     */
    @Override
    public int getItemType() {
        return 6;
    }

    @Override
    public boolean isRecordType() {
        return true;
    }

    @Override
    public boolean isChatLogType() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Shallow copy; because the class implements Cloneable the catch branch is not reached. All
     * fields are primitives, Strings or boxed numbers, so nothing mutable is shared.
     */
    @Override
    public Record clone() {
        Record clone = null;
        try {
            clone = (Record) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * The values that isIncome and isExpand compare against income.
     */
    public static final int INCOME = 1;
    public static final int EXPAND = 2;

    public long getMtime() {
        return mtime;
    }

    public long getCtime() {
        return ctime;
    }

    public long getDtime() {
        return dtime;
    }

    public long getRtime() {
        return rtime;
    }

    public String getUuid() {
        return uuid;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getIncome() {
        return income;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getRecord_money() {
        return record_money;
    }

    public String getRecord_currency() {
        return record_currency;
    }

    public String getRecord_type() {
        return record_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public int getFlow() {
        return flow;
    }

    public String getImg_width() {
        return img_width;
    }

    public String getImg_height() {
        return img_height;
    }

    public String getTransfer_rid() {
        return transfer_rid;
    }

    public Double getAccount_money() {
        return account_money;
    }

    public String getAccount_currency() {
        return account_currency;
    }

    public Double getRate_money() {
        return rate_money;
    }

    public String getRate_currency() {
        return rate_currency;
    }

    public Double getRate() {
        return rate;
    }

    public int getIs_synced() {
        return is_synced;
    }

    public String getStar_autokids() {
        return star_autokids;
    }

    /**
     * Applies the same fallback as getTime, so it never returns null.
     */
    public Long getCreate_time() {
        return create_time == null ? ctime * 1000 : create_time;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    /**
     * The int overloads of setCtime, setDtime and setRtime widen into the long fields; a long
     * argument reaches the long overloads further down.
     */
    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    public void setRtime(int rtime) {
        this.rtime = rtime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setRecord_money(String record_money) {
        this.record_money = record_money;
    }

    public void setRecord_currency(String record_currency) {
        this.record_currency = record_currency;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public void setImg_width(String img_width) {
        this.img_width = img_width;
    }

    public void setImg_height(String img_height) {
        this.img_height = img_height;
    }

    public void setTransfer_rid(String transfer_rid) {
        this.transfer_rid = transfer_rid;
    }

    public void setAccount_money(Double account_money) {
        this.account_money = account_money;
    }

    public void setAccount_currency(String account_currency) {
        this.account_currency = account_currency;
    }

    public void setRate_money(Double rate_money) {
        this.rate_money = rate_money;
    }

    public void setRate_currency(String rate_currency) {
        this.rate_currency = rate_currency;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setIs_synced(int is_synced) {
        this.is_synced = is_synced;
    }

    public void setStar_autokids(String star_autokids) {
        this.star_autokids = star_autokids;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDtime(long dtime) {
        this.dtime = dtime;
    }

    public void setRtime(long rtime) {
        this.rtime = rtime;
    }

    /**
     * A null reads as 0, which makes needChatLog false.
     */
    public Integer getNeed_reply() {
        return need_reply == null ? 0 : need_reply;
    }
    /**
     * @param need_reply 0不与写情书结合 1是需要
     */
    public void setNeed_reply(Integer need_reply) {
        this.need_reply = need_reply;
    }

    public Integer getShow_page() {
        return show_page;
    }

    public void setShow_page(Integer show_page) {
        this.show_page = show_page;
    }

    public Double getAccount_exchange_rate() {
        return account_exchange_rate;
    }

    public void setAccount_exchange_rate(Double account_exchange_rate) {
        this.account_exchange_rate = account_exchange_rate;
    }

    /**
     * Null or empty reads as "0"; star_autokids has no such default.
     */
    public String getUser_star_autokid() {
        return TextUtils.isEmpty(user_star_autokid) ? "0" : user_star_autokid;
    }

    public void setUser_star_autokid(String user_star_autokid) {
        this.user_star_autokid = user_star_autokid;
    }

    public String getAutoStarsName() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(star_autokids)) {
            String[] autoids = star_autokids.split(",");
            for (String autoid : autoids) {
                // One repository lookup per id, so the cost grows with the number of ids listed.
                UStar star = HelperRegistry.getUStarRepository().findFriendStar(autoid, user_id);
                if (star != null) {
                    sb.append("@").append(star.getStar_nick()).append(" ");
                }
            }
        }
        return sb.toString();
    }
}

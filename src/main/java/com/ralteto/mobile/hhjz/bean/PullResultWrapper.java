/*
 * Holds one pull response with six tables. Each table has a list of wrappers: the wrapper's lists
 * field carries the rows, and its next_page object carries the paging cursor. Gson binds the six
 * top-level lists by field name and next_page by annotation. Callers read the cursor through
 * getLastBinlogId and isOver, which fall back to 0 and false when next_page is missing.
 * CategoryWrapper overrides isOver, so category responses always report finished.
 */
package com.ralteto.mobile.hhjz.bean;

import com.google.gson.annotations.SerializedName;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Category;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;

import java.io.Serializable;
import java.util.List;

public class PullResultWrapper implements Serializable {
    private static final long serialVersionUID = -5058583863913713396L;
    public List<AccountWrapper> account;
    public List<CategoryWrapper> category;
    public List<InteractionWrapper> interactionReplyRecord;
    public List<RecordWrapper> record;
    public List<ChatLogWrapper> replyRecord;
    public List<RecordTypeWrapper> recordType;


    public static class BaseWrapper {
        public long getLastBinlogId() {
            // Example: next_page {last_binlog_id: 120, over: false} gives 120, and a missing
            // next_page gives 0, not the -1 used in PullParam.NextPage.
            return nextPager != null ? nextPager.last_binlog_id : 0;
        }

        @SerializedName("next_page")
        public NextPage nextPager;//下一页

        public String table;
        public String sqltag;

        public String getSqltag() {
            return sqltag;
        }

        /**
         * Turns the parsed cursor object back into a JSON string through JsonUtils.
         */
        public String getnNextPage() {
            return JsonUtils.toJson(nextPager);
        }

        /**
         * Returns a boxed Boolean that is never null here: a missing cursor yields false, meaning
         * more pages remain.
         */
        public Boolean isOver() {
            return nextPager == null ? false : nextPager.over;
        }
    }

    public static class ChatLogWrapper extends BaseWrapper implements Serializable {

        private static final long serialVersionUID = 8109363137060245253L;
        public List<ChatLog> lists;
    }


    public static class RecordTypeWrapper extends BaseWrapper implements Serializable {
        private static final long serialVersionUID = 5665138662807670427L;
        public List<RecordType> lists;
    }

    public static class CategoryWrapper extends BaseWrapper implements Serializable {
        private static final long serialVersionUID = 2263308038247124100L;
        public List<Category> lists;

        /**
         * Ignores next_page entirely, so a category response is always treated as the last page,
         * even when it carries over false.
         */
        @Override
        public Boolean isOver() {
            return true;
        }
    }

    public static class RecordWrapper extends BaseWrapper implements Serializable {
        private static final long serialVersionUID = -1321958632961677496L;
        public List<Record> lists;
    }

    public static class InteractionWrapper extends BaseWrapper implements Serializable {
        private static final long serialVersionUID = -1321958632961677496L;
        public List<Interaction> lists;
    }

    public static class AccountWrapper extends BaseWrapper implements Serializable {
        private static final long serialVersionUID = 1892913085283833514L;
        public List<Account> lists;
    }

    /**
     * Same shape as PullParam.NextPage, with over true meaning no more pages; last_binlog_id
     * starts at 0 here.
     */
    public static class NextPage {
        public long last_binlog_id;// 下一页游标
        public boolean over;         //true 是到底了,false 有下一页
        public String direction;

        public String getDirection() {
            return direction;
        }

        public long getLast_binlog_id() {
            return last_binlog_id;
        }

        public boolean isOver() {
            return over;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public void setLast_binlog_id(long last_binlog_id) {
            this.last_binlog_id = last_binlog_id;
        }

        public void setOver(boolean over) {
            this.over = over;
        }

        @Override
        public String toString() {
            return "NextPage{" +
                    "last_binlog_id=" + last_binlog_id +
                    ", over=" + over +
                    ", direction='" + direction + '\'' +
                    '}';
        }
    }

}

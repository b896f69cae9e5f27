/*
 * Serializable detail of a content check holding two Check entries, check and one_check. Each
 * carries its stage, choice, reason and a ContentAfterCheck snapshot of the rule, content, roles,
 * stars, categories, emoji and plus items. Nested beans from ReviewRecord and MessageDetail are
 * reused for the lists.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

import com.ralteto.mobile.hhjz.ui.mine.bean.MessageDetail;

import java.io.Serializable;
import java.util.List;

public class CheckDiffRecordDetail implements Serializable {

    private static final long serialVersionUID = 1645744169159310974L;
    /**
     * check and one_check share the Check type; either stays null when the data does not contain
     * it.
     */
    public Check check;
    public Check one_check;

    public static class Check implements Serializable {

        private static final long serialVersionUID = 5787805789247192396L;

        public int choose;
        public int target_type;
        public int check_stage;
        public long ctime;
        public int user_type;
        public ContentAfterCheck content_after_check;
        public String reason;
        public int id;
        public int mission_type;
        public int content_id;
    }

    /**
     * Repeats choose, target_type, ctime and reason at its own level, beside the same fields in
     * Check.
     */
    public static class ContentAfterCheck implements Serializable {

        private static final long serialVersionUID = -214123626099097525L;

        public Rule rule;
        public ReviewRecord.ContentBean content;
        public int choose;
        public String keywords;
        public int target_type;
        public long ctime;
        public String reason;
        public List<ReviewRecord.RoleBean> role;
        public List<ReviewRecord.StarBean> star;
        public List<ReviewRecord.CategoryBean> cate;
        public List<MessageDetail.EmojiBean> emoji;
        public List<ReviewRecord.ContentPlusBean> plus;
    }

    /**
     * rule_type and income are held as strings, while rule_id is an int.
     */
    public static class Rule implements Serializable {

        private static final long serialVersionUID = 2526169548509703006L;

        public String income;
        public String rule_type;
        public String star_keyword;
        public int rule_id;
    }
}

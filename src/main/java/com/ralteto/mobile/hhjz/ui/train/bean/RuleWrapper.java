/*
 * Wraps a single Rule under chat_info. Rule keeps keyword, star, role, category, income and emoji
 * values as public fields. Four getters return the emoji id, role id, star id and star image
 * unchanged.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class RuleWrapper {

    /**
     * Stays null until it is assigned, so check it before reading a Rule from it.
     */
    public Rule chat_info;

    public static class Rule {

        public String gtpl_id;
        public String match_keywords;
        public int star_id;
        public String star_name;
        public String star_img;
        public int role_id;
        public int cate1_id;
        public String cate1_name;
        public int income;
        public int emoji_id;
        public String emoji_name;

        public int getEmojiId() {
            return emoji_id;
        }

        public int getRoleId() {
            return role_id;
        }

        public int getStarId() {
            return star_id;
        }

        public String getStarImg() {
            return star_img;
        }

    }
}

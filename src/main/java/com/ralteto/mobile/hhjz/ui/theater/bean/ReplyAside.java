/*
 * Reply text with an optional highlight and a link, plus type and link_action strings tested by
 * isShopping and isRoleHomePage.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

import android.text.TextUtils;

public class ReplyAside {

    private String text;
    private String highlight;
    public String link;

    public String type; //shopping
    public String link_role_stars;
    public String link_role_uuid;
    public String link_role_c_star;
    public String link_action;//用于区分动作类型

    /**
     * Removes every occurrence of highlight from text, and null or empty text gives "". For
     * example, text "see more" with highlight "more" gives "see ".
     */
    public String getCommentText() {
        String s = TextUtils.isEmpty(text) ? "" : text;
        if (!TextUtils.isEmpty(highlight)) {
            s = s.replace(highlight, "");
        }
        return s;
    }

    public String getHighlightText() {
        return TextUtils.isEmpty(highlight) ? "" : highlight;
    }

    public ReplyAside(String text, String highlight, String link) {
        this.text = text;
        this.highlight = highlight;
        this.link = link;
    }

    /**
     * Only the exact string "shopping" matches.
     */
    public boolean isShopping(){
        return "shopping".equals(type);
    }

    public boolean isRoleHomePage(){
        return "roleHomePage".equals(link_action);
    }

    public ReplyAside() {

    }
}

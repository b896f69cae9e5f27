/*
 * Request fields for editing a chat log entry; action takes one of the three constants declared
 * here.
 */
package com.ralteto.mobile.hhjz.ui.train.bean;

public class EditChatLogParam {
    /**
     * The allowed values for action.
     */
    public static final String BLACKLIST = "blacklist";
    public static final String LIKE = "like";
    public static final String CANCELLIKE = "cancelLike";

    public String action;//取值：like\cancelLike\blacklist
    public int target_type;
    public long reply_content_id;
    public int reply_plus_id;
    public String reply_record_id;
    public int star_id;
    public int role_id;
    public String uuid;
}

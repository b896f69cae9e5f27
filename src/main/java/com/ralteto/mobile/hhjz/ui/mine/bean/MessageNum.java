/*
 * Serializable set of unread counters from a response, with derived checks. hasUnreadMessageV3
 * combines the v3 total, less fans and visitors, with the IM count, while the older checks read
 * unread_message_num_v2.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.io.Serializable;

public class MessageNum implements Serializable {
    public int is_rong_cloud_user;
    /**
     * Volatile and starting at -1, so hasUnreadMessageV3's greater-than-zero test treats a count
     * that was never set as no unread IM messages.
     */
    public volatile int unread_im_message_num = -1;
    public int unread_at;
    public int unread_comment_at_num;
    public int unread_fan;

    public int unread_heartbeat_num;
    public int unread_message_num_v2;

    public int unread_private;
    public int unread_reply;
    public int unread_total_message_num_v2;
    public int unread_total_message_num_v3;

    public int unread_visitor_num;
    public int unread_zan;

    /**
     * Subtracts fans and visitors from the v3 total. Example: 20 - 5 - 3 = 12.
     */
    public int countUnreadMessage3Type() {
        return this.unread_total_message_num_v3 - this.unread_fan - this.unread_visitor_num;
    }

    public int getUnReadTotal() {
        return this.unread_message_num_v2;
    }

    public boolean hasUnreadFans() {
        return this.unread_fan > 0;
    }

    @Deprecated
    public boolean hasUnreadMessage() {
        return this.unread_message_num_v2 > 0;
    }

    /**
     * True when the three-type count is positive or the IM count is above 0. For example, 12 and
     * -1 give true.
     */
    public boolean hasUnreadMessageV3() {
        return countUnreadMessage3Type() > 0 || this.unread_im_message_num > 0;
    }

    public boolean isRongIMUser() {
        return this.is_rong_cloud_user == 1;
    }

    public boolean unReadMore99() {
        return this.unread_message_num_v2 > 99;
    }
}

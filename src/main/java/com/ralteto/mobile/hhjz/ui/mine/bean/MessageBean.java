/*
 * Pairs a show flag with an optional MessageNum and forwards unread queries to it, answering 0 or
 * false when messageNum is null so callers need no null check. Example: unread_message_num_v2 of
 * 100 makes unReadMore99 true, while 99 makes it false.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class MessageBean {
    public boolean isShow;
    public MessageNum messageNum;

    public MessageBean(boolean z, MessageNum messageNum) {
        this.isShow = z;
        this.messageNum = messageNum;
    }

    public int getUnReadTotal() {
        MessageNum messageNum = this.messageNum;
        if (messageNum != null) {
            return messageNum.getUnReadTotal();
        }
        return 0;
    }

    public boolean hasUnreadMessage() {
        MessageNum messageNum = this.messageNum;
        if (messageNum == null || !messageNum.hasUnreadMessage()) {
            return false;
        }
        return true;
    }

    public boolean unReadMore99() {
        MessageNum messageNum = this.messageNum;
        if (messageNum == null || !messageNum.unReadMore99()) {
            return false;
        }
        return true;
    }
}

/*
 * Wraps one ReplyWrapper in a public field that the constructor assigns.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.record.bean.ReplyWrapper;

public class ReplyEvent {

    public ReplyWrapper reply;

    public ReplyEvent(ReplyWrapper reply) {
        this.reply = reply;
    }

}

/*
 * Holds one MessageBean and reports whether it is marked to be shown.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.mine.bean.MessageBean;

public class MessageHolder {

    public MessageBean message;

    public MessageHolder(MessageBean message) {
        this.message = message;
    }

    /**
     * Returns false when message is null, and otherwise returns the message's isShow value.
     */
    public boolean hasVisibleMessage() {
        return this.message != null && this.message.isShow;
    }
}

/*
 * Wraps one Mail object in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.mine.bean.Mail;

public class MailEvent {

    public Mail mail;

    public MailEvent(Mail mail) {
        this.mail = mail;
    }

}

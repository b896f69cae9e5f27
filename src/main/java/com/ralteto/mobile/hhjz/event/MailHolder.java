/*
 * Holds one DDPostMail in a public field set by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.mine.bean.DDPostMail;

public class MailHolder {

    public DDPostMail mail;

    public MailHolder(DDPostMail mail) {
        this.mail = mail;
    }

}

/*
 * Wraps one Account in a public field that the constructor sets and callers can reassign.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Account;

/**
 * 账户事件
 *
 */
public class AccountEvent {

    public Account account;

    public AccountEvent(Account account) {
        this.account = account;
    }

}

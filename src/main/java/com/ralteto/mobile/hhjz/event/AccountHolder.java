/*
 * Holds one Account in a public, reassignable field filled in by the constructor.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Account;

/**
 * 账户持有者
 *
 */
public class AccountHolder {

    public Account account;

    public AccountHolder(Account account) {
        this.account = account;
    }

}

/*
 * Carries one Account in a public field that the constructor sets.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Account;

public class AccountEvent2 {

    public Account account;

    public AccountEvent2(Account account) {
        this.account = account;
    }

}

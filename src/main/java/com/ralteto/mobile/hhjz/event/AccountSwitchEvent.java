/*
 * Carries one Account in a public field set at construction and open to reassignment.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.table.Account;

public class AccountSwitchEvent {

    public Account account;

    public AccountSwitchEvent(Account account) {
        this.account = account;
    }

}

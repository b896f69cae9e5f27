/*
 * Wraps a list of account type entries; the accessors expose the field named data under the name
 * accountTypeList.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class AccountTypeParser {

    private List<AccountTypeEntity> data;

    public List<AccountTypeEntity> getAccountTypeList() {
        return data;
    }

    public void setAccountTypeList(List<AccountTypeEntity> accountTypeList) {
        this.data = accountTypeList;
    }
}

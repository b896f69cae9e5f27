/*
 * Wraps two bank lists: the full list in data and a separate popularBanks list. Each getter and
 * setter passes its list through unchanged.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import java.util.List;

public class BankParser {

    private List<BankEntity> data;

    //热门银行
    private List<BankEntity> popularBanks;

    public List<BankEntity> getData() {
        return data;
    }

    public List<BankEntity> getPopularBanks() {
        return popularBanks;
    }

    public void setData(List<BankEntity> data) {
        this.data = data;
    }

    public void setPopularBanks(List<BankEntity> popularBanks) {
        this.popularBanks = popularBanks;
    }
}

/*
 * Plain holder of income and expense totals plus a credit-display flag.
 */
package com.ralteto.mobile.hhjz.bean;

public class AccountMoney {

    //是否有信用卡剩余资金显示
    public boolean isCredit ;

    //收入
    public double income ;

    //支出
    public double expand;

}

/*
 * Holds income and spending figures for an account summary: several totals as display strings,
 * three amounts as doubles, an upgrade flag, a rule text and an optional spend notice. needUpgrade
 * turns the numeric rebate_upgrade flag into a boolean.
 */
package com.ralteto.mobile.hhjz.ui.flower.bean;

import java.io.Serializable;
import java.util.List;

public class GrailBean implements Serializable {

    private static final long serialVersionUID = 8915062900364619973L;
    /**
     * 本月预估收益
     */
    public String month_forecast_income;
    /**
     * 累计收益
     */
    public String all_income;
    /**
     * 累计支出
     */
    public String all_out;

    /**
     * These are doubles, unlike the string totals above; they default to 0.0, so a missing value
     * reads as zero.
     */
    public double available_amount;
    public double spend_amount;

    public double spent_count;

    /**
     * 待结算
     */
    public String unsettled_income;


    public String withdraw_button_link;

    /**
     * 是否需要升级
     */
    public int rebate_upgrade;

    /**
     * True only for 1; 0, the default, and any other code mean no upgrade is needed.
     */
    public boolean needUpgrade(){
        return rebate_upgrade == 1;
    }

    public String rebate_rule;

    /**
     * Null unless filled, and its tips list may be null as well.
     */
    public SpendNotice spend_notice;

    public static class SpendNotice{
        public String title;
        public String icon;
        public String link;
        public List<String> tips;
    }

    @Override
    public String toString() {
        return "GrailBean{" +
            "month_forecast_income='" + month_forecast_income + '\'' +
            ", all_income='" + all_income + '\'' +
            ", month_forecast_income=" + available_amount +
            ", spend_amount=" + spend_amount +
            ", spent_count=" + spent_count +
            ", withdraw_button_link='" + withdraw_button_link + '\'' +
            ", rebate_upgrade=" + rebate_upgrade +
            ", rebate_rule='" + rebate_rule + '\'' +
            '}';
    }
}

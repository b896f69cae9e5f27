/*
 * Binds one ReportTrend per month: a month label, income, expenditure, a signed balance and the
 * month's date span. February's length depends on the year field, which defaults to the current
 * calendar year and can be changed with setYear.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportTrend;

import java.util.Calendar;

public class ReportTrendAdapter extends BaseQuickAdapter<ReportTrend, BaseViewHolder> {

    /**
     * Used only to choose 28 or 29 days for February, so setYear must come before binding.
     */
    private int year = Calendar.getInstance().get(Calendar.YEAR);

    public ReportTrendAdapter() {
        super(R.layout.item_report_trend);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportTrend item) {
        String currencyText = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
        helper.setText(R.id.tv_month, item.getMonth() + "月");
        helper.setText(R.id.tv_income, currencyText + NumberUtils.formatNumber(item.getIncome()));
        helper.setText(R.id.tv_expenditure, currencyText + NumberUtils.formatNumber(item.getExpenditure()));
        // A negative balance puts the minus before the currency symbol. For example, a balance of
        // -12.5 shows as "-", then the symbol, then the formatted 12.5.
        if (item.getBalance() >= 0) {
            helper.setText(R.id.tv_balance, currencyText + NumberUtils.formatNumber(item.getBalance()));
        } else {
            helper.setText(R.id.tv_balance, "-" + currencyText + NumberUtils.formatNumber(Math.abs(item.getBalance())));
        }
        // Months 1 to 9 are zero-padded and months 10 to 12 are not. For example, month 4 gives
        // "04.01-04.30" and month 11 gives "11.01-11.30". A value outside 1 to 12 leaves tv_day as
        // the recycled view had it.
        switch (item.getMonth()) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
                helper.setText(R.id.tv_day, "0" + item.getMonth() + ".01-0" + item.getMonth() + ".31");
                break;
            case 4:
            case 6:
            case 9:
                helper.setText(R.id.tv_day, "0" + item.getMonth() + ".01-0" + item.getMonth() + ".30");
                break;
            case 10:
            case 12:
                helper.setText(R.id.tv_day, item.getMonth() + ".01-" + item.getMonth() + ".31");
                break;
            case 11:
                helper.setText(R.id.tv_day, item.getMonth() + ".01-" + item.getMonth() + ".30");
                break;
            case 2:
                int day;
                // Any year divisible by 4 gets 29 days, so 2024 gives 29 and 2023 gives 28.
                if (year % 4 == 0) {
                    day = 29;
                } else {
                    day = 28;
                }
                helper.setText(R.id.tv_day, "0" + item.getMonth() + ".01-02." + day);
                break;
        }
    }

    public void setYear(int year) {
        this.year = year;
    }

}

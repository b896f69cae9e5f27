/*
 * Draws one cell per CalendarRecord for a month calendar. itemState 1 gives a blank cell and 3 a
 * cell showing only its divider. Any other value gives a day cell with the day number, the rounded
 * income and expense, and a background chosen by spending against the daily budget. That
 * background is then overridden for today's date and for the day held in today.
 */
package com.ralteto.mobile.hhjz.ui.record.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.CalendarRecord;

import java.util.Calendar;

/**
 * 日历账单
 */

public class CalendarAdapter extends BaseQuickAdapter<CalendarRecord, BaseViewHolder> {
    /**
     * Monthly budget and day count set the daily threshold budget / dayCount; the defaults give
     * 3000 / 30 = 100.
     */
    private double budget = 3000;
    private int dayCount = 30;
    /**
     * Day of month of the highlighted cell, taken from the clock when the adapter is built and
     * replaceable through setToday.
     */
    private int today;
    private String currencySymbol;

    public CalendarAdapter() {
        super(R.layout.item_calendar_layout);
        today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
    }


    @Override
    protected void convert(BaseViewHolder helper, CalendarRecord item) {
        TextView date = helper.getView(R.id.tv_date);
        TextView income = helper.getView(R.id.tv_income);
        TextView expend = helper.getView(R.id.tv_expend);
        View line = helper.getView(R.id.view_line);

        if (item.getItemState() == 1) {
            date.setVisibility(View.INVISIBLE);
            income.setVisibility(View.INVISIBLE);
            expend.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            helper.itemView.setBackgroundColor(Color.WHITE);
        } else if (item.getItemState() == 3) {

            date.setVisibility(View.INVISIBLE);
            income.setVisibility(View.INVISIBLE);
            expend.setVisibility(View.INVISIBLE);

            line.setVisibility(View.VISIBLE);
            helper.itemView.setBackgroundColor(Color.WHITE);
            date.setText("0");
            income.setText(currencySymbol + "0");
            expend.setText(currencySymbol + "0");
        } else {
            helper.setVisible(R.id.view_line, true);
            helper.getView(R.id.tv_date).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_date, Color.parseColor("#262a33"));
            // Days below 10 are zero-padded, so 7 shows as 07.
            if (item.getDay() < 10) {
                helper.setText(R.id.tv_date, "0" + item.getDay());
            } else {
                helper.setText(R.id.tv_date, item.getDay() + "");
            }


            double incomeNum = item.getIncome();
            double expendNum = item.getExpenditure();
            // A day with no income and no expense keeps a white background and hidden amounts.
            if (incomeNum == 0 && expendNum == 0) {
                helper.getView(R.id.tv_income).setVisibility(View.INVISIBLE);
                helper.getView(R.id.tv_expend).setVisibility(View.INVISIBLE);
                income.setText(currencySymbol + "0");
                expend.setText(currencySymbol + "0");
                helper.itemView.setBackgroundColor(Color.WHITE);
            } else {
                helper.getView(R.id.tv_income).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_expend).setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_date, Color.WHITE);

                // Amounts are rounded to whole units; for example, income 12.6 shows as plus, the
                // symbol and 13.
                if (incomeNum != 0) {
                    helper.setText(R.id.tv_income, "+" + currencySymbol + Math.round(incomeNum));
                } else {
                    helper.setText(R.id.tv_income, currencySymbol + "0");
                }

                if (expendNum != 0) {
                    helper.setText(R.id.tv_expend, "-" + currencySymbol + Math.round(expendNum));
                } else {
                    helper.setText(R.id.tv_expend, currencySymbol + "0");
                }

                LogUtils.logError("TAG","dayCount = "+dayCount);
                // Spending above the daily threshold gets the first color, otherwise the second;
                // with the defaults, 120 spent is over 100. A dayCount of 0 makes the threshold
                // infinite, or NaN for a zero budget, so no day counts as over.
                if (item.getExpenditure() > (budget / (double) dayCount)) {
                    helper.itemView.setBackgroundColor(Color.parseColor("#ff745e"));
                } else {
                    helper.itemView.setBackgroundColor(Color.parseColor("#6e92e6"));
                }
            }

            // 如果是今天
            if (TextUtils.equals(TimeUtils.formatDate(System.currentTimeMillis(), "yyyy.MM.dd"), item.getTime())) {
                helper.itemView.setBackgroundColor(Color.parseColor("#d3d9e6"));
            }

            // 选中的日期高亮
            if (today == item.getDay()) {
                helper.itemView.setBackgroundColor(Color.parseColor("#ffc654"));
                helper.setTextColor(R.id.tv_date, Color.WHITE);
            }

        }

    }

    /**
     * The setters only store values and take effect on the next bind, so refresh the adapter after
     * calling them.
     */
    public void setBudget(double budget) {
        this.budget = budget;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setToday(int today) {
        this.today = today;
    }
}

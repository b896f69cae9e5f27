/*
 * Pairs a view interface of show callbacks with a presenter interface, bound to that view through
 * MvpPresenter<IView>. loadDetail, loadMonthly and loadRecords all take an int type and a currency
 * string. loadRecords also takes start and end times as longs. updateAccount takes the new balance
 * as an int rather than a decimal.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.bean.AccountMoney;
import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.ui.mine.bean.MonthBean;

import java.util.List;

public class AccountDetailContract {

    public interface IView extends MvpView {
        void showAccount(Account account);

        void showMonths(List<MonthBean> data);

        void showMonthlyTotal(AccountMoney money);

        void showBalance(AccountMoney money);
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void loadDetail(int type, String currency, boolean showProgress);

        void loadMonthly(int type, String currency);

        void loadRecords(int type, String currency, boolean showProgress, long startTime, long endTime);

        void updateAccount(Account account, int balance);
    }
}

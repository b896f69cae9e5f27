/*
 * Pairs a view of result, currency, account and success callbacks with a presenter that loads
 * accounts and submits a transfer.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.Currency;

import java.util.List;

public class TransferAccountContract {


    public interface IView extends MvpView {
        void showResult(boolean isSuccess);

        void showCurrencies(List<Currency> currencies);

        void showAccounts(List<Account> accounts);

        void showSuccess();
    }

    public interface IPresenter extends MvpPresenter<IView> {
        /**
         * Accounts are loaded by an int coinTypeId.
         */
        void loadAccounts(int coinTypeId);

        /**
         * Takes no arguments.
         */
        void submitTransfer();
    }
}

/*
 * Pairs a wallet view that displays income, expense and balance totals and an account list with a
 * presenter that either loads the whole wallet or refreshes only the accounts.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Account;

import java.util.List;

public class WalletContract {

    public interface WalletView extends MvpView {

        void showIncome(double income);

        void showExpense(double expense);

        void showBalance(double balance);

        void showAccounts(List<Account> accountList);
    }

    public interface IPresenter extends MvpPresenter<WalletView> {
        void loadWallet();

        void refreshAccounts();
    }
}

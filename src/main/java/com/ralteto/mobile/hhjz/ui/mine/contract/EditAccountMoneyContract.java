/*
 * Pairs a view that receives the updated Account with a presenter that changes an account's money.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Account;

public class EditAccountMoneyContract {
    public interface IView extends MvpView {
        void showUpdatedAccount(Account account);


    }

    public interface IPresenter extends MvpPresenter<IView> {
        void updateAccountMoney(Account mAccount, String toDouble);
    }
}

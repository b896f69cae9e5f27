/*
 * The view extends PushContract.IView, which declares nothing, so it adds only these callbacks to
 * MvpView. The presenter covers loading defaults, checking input and saving, adding or editing an
 * Account.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.table.Account;

public class AddAccountContract {

    public interface IView extends PushContract.IView {
        void showCheckResult(boolean succeed, String message);

        void showInputError();

        void showNoCurrency();

        void showAccountSaved(boolean add, Account account);

        void showUpdateResult(boolean succeed, Account account);

        void showDeleteResult(boolean succeed, Account account);

        void showAddSuccess();
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void loadDefaults();

        void checkAccount(Account account);

        /**
         * saveAccount also takes a uuid string and a create flag, unlike addAccount and
         * editAccount, which take only the Account.
         */
        void saveAccount(Account account, String uuid, boolean create);

        void addAccount(Account account);

        void editAccount(Account account);
    }
}

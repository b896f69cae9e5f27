/*
 * Pairs a view for currencies, rates, selection, rate history, ordering and loading, empty, error
 * and save states with a presenter that loads, adds, deletes, defaults and orders currencies.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.table.Currency;
import com.ralteto.mobile.hhjz.table.CurrencyRate;

import java.util.List;

public class SettingCurrencyContract {

    public interface IView extends MvpView {
        void showSetResult(boolean isSet, String error);

        void showCurrencies(List<Currency> result);

        void showRates(List<CurrencyRate> result);

        void showSelected(List<Currency> result);

        void showRateHistory(List<CurrencyRate> result);

        void showOrderedCurrencies(List<Currency> result);


        void showLoading();

        void showEmpty();

        /**
         * Carries an int code with the error text.
         */
        void showError(int code, String error);

        void showSaveSuccess();
    }

    public interface IPresenter extends MvpPresenter<IView> {
        void loadCurrencies();

        void loadRates();

        void loadSelected();

        /**
         * The default flag is an int, is_default, not a boolean.
         */
        void addCurrency(String name, String code, String symbol, int is_default);

        /**
         * Deletes by int id, while setDefaultCurrency takes the whole Currency.
         */
        void deleteCurrency(int id);

        void setDefaultCurrency(Currency mCurrency);

        /**
         * Takes two lists: the common currencies shown, and the ones picked.
         */
        void saveOrder(List<Currency> list_all, List<Currency> list_show);
    }
}

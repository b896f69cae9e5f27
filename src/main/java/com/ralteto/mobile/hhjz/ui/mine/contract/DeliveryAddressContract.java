/*
 * Pairs a view of loading, save-success, error and address callbacks with a presenter that loads
 * and saves an address.
 */
package com.ralteto.mobile.hhjz.ui.mine.contract;

import com.ralteto.mobile.hhjz.library.base.MvpPresenter;
import com.ralteto.mobile.hhjz.library.base.MvpView;

public class DeliveryAddressContract {

    public interface IView extends MvpView {

        void showLoading();

        void showSaveSuccess();

        void showError(String message);

        void showAddress(String address);
    }

    public interface IPresenter extends MvpPresenter<IView> {

        void loadAddress();

        /**
         * All six parts, including the zip code and the phone, are passed as strings.
         */
        void saveAddress(String address, String name, String city, String zip, String phone,
                         String explain);
    }
}

/*
 * Fetches and saves the user's delivery address through the auth API, reporting each outcome to
 * the view only while one is attached. Each request's subscription is registered with
 * addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.contract.DeliveryAddressContract;

import io.reactivex.disposables.Disposable;

public class DeliveryAddressPresenter extends MvpBasePresenter<DeliveryAddressContract.IView>
        implements DeliveryAddressContract.IPresenter {

    @Override
    public void loadAddress() {
        // The address response is not forwarded; on success the view is only asked to show its
        // loading state, and a failure goes to showError.
        RetrofitManager.getInstance().getAuthApi().fetchAddress()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void saveAddress(String name, String phone, String province, String city, String district, String address) {
        // The six address fields are sent to the server unchanged and in this order; no validation
        // happens here.
        RetrofitManager.getInstance().getAuthApi().updateAddress(name, phone, province, city, district, address)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            // A failure message is routed to showAddress rather than showError, so
                            // the view receives the error text through its address display.
                            getView().showAddress(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        if (isViewAttached()) {
                            getView().showSaveSuccess();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}

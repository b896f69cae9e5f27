/*
 * Loads one page of orders, passing the page number, page size, status and platform to
 * getOrdersList unchanged. Results go to showOrders and failures to showError, each only while a
 * view is attached, with a debug log in both cases; the subscription is handed to addDisposable.
 */
package com.ralteto.mobile.hhjz.ui.flower.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.ui.flower.contract.OrderContract;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class OrderPresenter extends MvpBasePresenter<OrderContract.OrderView> implements
        OrderContract.IPresenter {
    @Override
    public void loadOrders(int pageNo, int pageSize, int orderStatus, int platform) {
        RetrofitManager.getInstance().getAuthApi().getOrdersList(pageNo, pageSize, orderStatus, platform)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<List<OrderWrapper.Order>>() {
                    @Override
                    protected void onFailure(String error) {
                        // showError is skipped once the view is detached, but the log line still
                        // runs.
                        if (isViewAttached()) {
                            getView().showError(error);
                        }
                        LogUtils.logDebug("OrderPresenter", "getOrders onFailure");
                    }

                    @Override
                    protected void onSuccess(List<OrderWrapper.Order> data) {
                        if (isViewAttached()) {
                            getView().showOrders(data);
                        }
                        LogUtils.logDebug("OrderPresenter", "getOrders onSuccess");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });

    }
}

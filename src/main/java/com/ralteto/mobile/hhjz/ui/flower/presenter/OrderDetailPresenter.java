/*
 * Loads one order by id for a detail screen and asks the server for tb authorization. Both
 * requests run on IO threads, report on the main thread and hand their subscriptions to
 * addDisposable. The authorization result also sets TaobaoTradeUtils' record flag, which
 * SearchResultFragment reads when a tb item is clicked.
 */
package com.ralteto.mobile.hhjz.ui.flower.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrderWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.flower.contract.OrderDetailContract;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;

import io.reactivex.disposables.Disposable;

public class OrderDetailPresenter extends MvpBasePresenter<OrderDetailContract.OrderDetailView>
        implements OrderDetailContract.IPresenter {
    @Override
    public void loadOrderDetail(int orderId) {
        // An id of 0 means there is no order, so it gets a toast and no request is made.
        if (orderId == 0) {
            ToastUtils.show("订单不存在");
            return;
        }
        RetrofitManager.getInstance().getAuthApi().getOrderDetail(orderId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<OrderWrapper.Order>() {
                    @Override
                    protected void onFailure(String error) {
                        // The error is toasted even when no view is attached.
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(OrderWrapper.Order data) {
                        if (isViewAttached()) {
                            getView().showOrderDetail(data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void authorizeTb(boolean showTip, String goodsJson) {
        // showTip is sent as 1 or 0; the goods JSON is not sent, and is passed back with the
        // result to showAuth.
        RetrofitManager.getInstance().getAuthApi().getTbAuthorization(showTip ? 1 : 0)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<TbAuth>() {
                    @Override
                    protected void onFailure(String error) {
                        // A failure is only logged; the view gets no callback.
                        LogUtils.logDebug("TaoBaoPresenter", "tbAuth error:" + error);
                    }

                    @Override
                    protected void onSuccess(TbAuth data) {
                        if (isViewAttached()) {
                            getView().showAuth(data, goodsJson);
                        }
                        // The record flag follows the server's answer, e.g. isAuth false disables
                        // it, so SearchResultFragment then calls toggleFavorite instead of opening
                        // the detail screen.
                        if (data != null) {
                            TaobaoTradeUtils.setRecordEnabled(data.isAuth());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}

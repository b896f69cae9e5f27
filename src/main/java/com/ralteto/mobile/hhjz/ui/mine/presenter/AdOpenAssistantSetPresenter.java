/*
 * Backs the splash-ad assistant settings screen with four calls to the authenticated API from
 * RetrofitManager. Each call runs through RxSchedulers.applySchedulers, reports through an
 * HttpResultCallback, registers its subscription with addDisposable, and touches the view only
 * while it is attached. Results go to separate view methods: the splash image, the saved status,
 * the switch state and the payment price configuration.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdAssistantPayWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.AdOpenAssistantSetContract;

import io.reactivex.disposables.Disposable;

/**
 * <pre>
 *     desc   : 开屏广告小助手设置
 * </pre>
 */

public class AdOpenAssistantSetPresenter extends MvpBasePresenter<AdOpenAssistantSetContract.IView>
        implements AdOpenAssistantSetContract.IPresenter {


    /**
     * Fetches the splash icon data and shows it as the splash image. A failure message goes to a
     * toast and, when the view is attached, also to the view's showToast.
     */
    @Override
    public void loadPayInfo() {
        RetrofitManager.getInstance().getAuthApi().getCoopenIcon("")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<AdSplashImageWrapper>() {

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                        if (isViewAttached()) {
                            getView().showToast(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(AdSplashImageWrapper data) {
                        if (isViewAttached()) {
                            getView().showSplashImage(data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Sends the "set" action with switchStatus. targetStatus is shown only after the server
     * reports success, so the displayed status changes only once the change is accepted. Failures
     * go to showMessage and leave the status as it was.
     */
    @Override
    public void updateAssistantSetting(int switchStatus, final int targetStatus) {
        RetrofitManager.getInstance().getAuthApi().setCoopenIcon("set", "", switchStatus)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showMessage(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (isViewAttached()) {
                            getView().showStatus(targetStatus);
                        }
                    }
                });
    }

    /**
     * Reads the assistant state. An open value of 1 shows the switch as on, and any other value
     * shows it as off. Failures only produce a toast.
     */
    @Override
    public void loadSplashAd() {
        RetrofitManager.getInstance().getAuthApi().getAdAssistantState()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        if (isViewAttached()) {
                            getView().showSwitchState(data.getOpen() == 1);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Loads the price configuration for the payment channels and passes it to showPayInfo. A null
     * wrapper is ignored without notifying the view, and failures only produce a toast.
     */
    @Override
    public void requestPayment() {
        //加载支付通道信息
        RetrofitManager.getInstance().getAuthApi().getAdAssistantPriceConf("").compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<AdAssistantPayWrapper>() {
            @Override
            protected void onFailure(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            protected void onSuccess(AdAssistantPayWrapper wrapper) {
                if (wrapper == null) {
                    return;
                }
                if (isViewAttached()) {
                    getView().showPayInfo(wrapper);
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

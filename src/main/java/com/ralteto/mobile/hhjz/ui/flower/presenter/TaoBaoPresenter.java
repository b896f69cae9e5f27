/*
 * Handles Taobao authorization and reward-link upload for the Taobao screen through two
 * independent auth-API calls. authorize asks for the authorization state. On success it passes
 * that state with the given link to the view and updates TaobaoTradeUtils recording. loadAuthUrl
 * URL-decodes the link and submits it as a "tb" user-goods record. Each subscription goes to
 * addDisposable, and view callbacks run only while a view is attached.
 */
package com.ralteto.mobile.hhjz.ui.flower.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.flower.contract.TaoBaoContract;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;

import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;

public class TaoBaoPresenter extends MvpBasePresenter<TaoBaoContract.TaoBaoView> implements TaoBaoContract.IPresenter {

    @Override
    public void authorize(boolean upload, String goodHasRewardInfoUrl) {
        RetrofitManager.getInstance()
                .getAuthApi()
                .getTbAuthorization(upload ? 1 : 0)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TbAuth>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        // Unlike on the search-result screen, a failure here is logged and also
                        // sent to showAuthUrl as the error text.
                        if (isViewAttached()) {
                            getView().showAuthUrl(errorMsg);
                        }
                        LogUtils.logDebug("TaoBaoPresenter", "tbAuth error:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(TbAuth tbAuth) {
                        if (isViewAttached()) {
                            getView().showAuth(tbAuth, goodHasRewardInfoUrl);
                        }
                        // A null result leaves the recording setting unchanged.
                        if (tbAuth != null) {
                            TaobaoTradeUtils.setRecordEnabled(tbAuth.isAuth());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadAuthUrl(String goodHasRewardInfoUrl) {
        // The one-argument decode uses the platform default charset. If decoding throws, for
        // example on a malformed "%" escape, the link is sent as received.
        try {
            goodHasRewardInfoUrl = URLDecoder.decode(goodHasRewardInfoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RetrofitManager.getInstance()
                .getAuthApi()
                .createEleUserGoods("tb", goodHasRewardInfoUrl, "1")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<OrdersUpload>() {
                    // A failure is both logged and shown on the view.
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("TaoBaoPresenter", "checkGoodHasReward error:" + errorMsg);
                        if (isViewAttached()) {
                            getView().showError(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(OrdersUpload type) {
                        LogUtils.logDebug("TaoBaoPresenter", "checkGoodHasReward success");
                        if (isViewAttached()) {
                            // On success the returned OrdersUpload goes straight to the view.
                            getView().showUploadStatus(type);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}

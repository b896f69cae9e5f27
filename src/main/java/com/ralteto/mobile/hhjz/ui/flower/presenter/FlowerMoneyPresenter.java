/*
 * Runs three authenticated requests that share one pattern built on the "flower" preferences
 * store. Each request runs on an IO thread, delivers its result on the main thread, and hands its
 * subscription to addDisposable. On success the data goes to the view if one is attached and is
 * saved as JSON under its own key. On failure the JSON saved by an earlier success is parsed and
 * shown instead, so the view can receive data from an earlier call.
 */
package com.ralteto.mobile.hhjz.ui.flower.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.AdActivityWrapper;
import com.ralteto.mobile.hhjz.ui.flower.bean.GrailBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShoppingAppWrapper;
import com.ralteto.mobile.hhjz.ui.flower.contract.FlowerMoneyContract;

import io.reactivex.disposables.Disposable;

public class FlowerMoneyPresenter extends MvpBasePresenter<FlowerMoneyContract.FlowerMoneyView> implements FlowerMoneyContract.IPresenter {
    /**
     * Fetches the grail profit and caches it under "grail"; unlike the other two methods, a
     * failure shows the cached data without a toast.
     */
    @Override
    public void loadData() {
        RetrofitManager.getInstance().getAuthApi().getGrailProfit()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<GrailBean>() {
                    @Override
                    protected void onFailure(String error) {
                        LogUtils.logDebug("FlowerMoneyPresenter", "onFailure getGrail ");
                        if (isViewAttached()) {
                            // Reads the copy that an earlier onSuccess saved under "grail".
                            String json = SpUtils.getByName("flower").getString("grail");
                            GrailBean bean = JsonUtils.fromJson(json, GrailBean.class);
                            getView().showGrail(bean);
                        }
                    }

                    @Override
                    protected void onSuccess(GrailBean data) {
                        LogUtils.logDebug("FlowerMoneyPresenter", "onSuccess getGrail" + String.valueOf(data));
                        if (isViewAttached()) {
                            getView().showGrail(data);
                        }
                        // Saved after display, even when no view is attached, so the next failure
                        // can show this result.
                        SpUtils.getByName("flower").saveString("grail", JsonUtils.toJson(data));
                    }

                    // The callback's own onSubscribe runs first, then the subscription goes to the
                    // presenter through addDisposable.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Fetches shopping app entries through getCoosShopping and caches them under "shop_app"; on
     * failure the cached entries are shown, and the error is toasted even when no view is
     * attached.
     */
    @Override
    public void loadAds() {
        RetrofitManager.getInstance().getAuthApi().getCoosShopping()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<ShoppingAppWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        if (isViewAttached()) {
                            String json = SpUtils.getByName("flower").getString("shop_app");
                            ShoppingAppWrapper wrapper = JsonUtils.fromJson(json, ShoppingAppWrapper.class);
                            getView().showShoppingApps(wrapper);
                        }
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(ShoppingAppWrapper data) {
                        if (isViewAttached()) {
                            getView().showShoppingApps(data);
                        }
                        // Only non-null results are cached, so a null success keeps the previous
                        // copy for later failures.
                        if (data != null) {
                            SpUtils.getByName("flower").saveString("shop_app", JsonUtils.toJson(data));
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
     * Fetches ad activities through getLuckyPieAds and passes them to showAdActivities, caching
     * them under "ad"; a failure shows the cached copy and toasts the error.
     */
    @Override
    public void loadGrail() {
        RetrofitManager.getInstance().getAuthApi().getLuckyPieAds()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<AdActivityWrapper>() {
                    @Override
                    protected void onFailure(String error) {
                        LogUtils.logDebug("FlowerMoneyPresenter", "onFailure getAds ");
                        if (isViewAttached()) {
                            String json = SpUtils.getByName("flower").getString("ad");
                            AdActivityWrapper wrapper = JsonUtils.fromJson(json, AdActivityWrapper.class);
                            getView().showAdActivities(wrapper);
                        }
                        ToastUtils.show(error);
                    }

                    @Override
                    protected void onSuccess(AdActivityWrapper data) {
                        // The log shows search_text, or "null" when the result is null.
                        LogUtils.logDebug("FlowerMoneyPresenter", "onSuccess getAds " + (data == null ? "null" : data.search_text));
                        if (isViewAttached()) {
                            getView().showAdActivities(data);
                        }
                        // As in loadAds, a null success leaves the earlier cached copy in place.
                        if (data != null) {
                            SpUtils.getByName("flower").saveString("ad", JsonUtils.toJson(data));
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

/*
 * Fetches gift lists from the authenticated API and pushes them to a gift list view, either
 * filtered by a search text and type or unfiltered. It also sends one chosen gift's id to the API
 * and, on success, shows that gift's detail. Every request follows one pattern: the call is
 * composed with the shared schedulers, its subscription goes to addDisposable, and each result
 * reaches the view only while one is attached.
 */
package com.ralteto.mobile.hhjz.ui.record.presenter;

import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftBean;
import com.ralteto.mobile.hhjz.ui.record.bean.GiftListWrapper;
import com.ralteto.mobile.hhjz.ui.record.contract.GiftListContract;

import io.reactivex.disposables.Disposable;

public class GiftListPresenter extends MvpBasePresenter<GiftListContract.GiftListView> implements GiftListContract.IPresenter {
    @Override
    public void searchGifts(String content, String type) {
        // Content and type go to the API unchanged, and results land on the same view methods as
        // refreshGifts, so the view cannot tell a search result from a full list.
        RetrofitManager.getInstance().getAuthApi().getSingleGift(content, type).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<GiftListWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        // Results arrive asynchronously and the view may have detached by then, so
                        // each view call is skipped unless one is attached.
                        if (isViewAttached()) {
                            getView().showMessage(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(GiftListWrapper t) {
                        if (isViewAttached()) {
                            getView().showGiftList(t);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // super.onSubscribe runs first so HttpResultCallback keeps its own
                        // handling, then the subscription is handed to the base presenter through
                        // addDisposable.
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void refreshGifts() {
        RetrofitManager.getInstance().getAuthApi().getAllGifts().compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<GiftListWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showMessage(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(GiftListWrapper t) {
                        if (isViewAttached()) {
                            getView().showGiftList(t);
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
     * 保存选择的 gif
     */
    @Override
    public void saveGift(final GiftBean giftBean) {
        // The numeric id is sent as a string, and the String the server returns is ignored;
        // giftBean is final so the success callback can hand that same object to showGiftDetail.
        RetrofitManager.getInstance().getAuthApi().deleteGift(String.valueOf(giftBean.id)).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<String>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            // Unlike the two list requests, failures here go to showError rather
                            // than showMessage.
                            getView().showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(String t) {
                        if (isViewAttached()) {
                            getView().showGiftDetail(giftBean);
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

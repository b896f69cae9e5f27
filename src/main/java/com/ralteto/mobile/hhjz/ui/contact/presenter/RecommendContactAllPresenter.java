/*
 * Three auth API calls run through RxSchedulers.applySchedulers. getCHRDetail(true) loads the
 * list, closeCHR dismisses a recommendation by its label, and clickCHR reports a tap. The load and
 * close calls record their subscriptions with addDisposable and touch the view only while it is
 * attached. The click call is subscribed with no callbacks and no disposal record. The position
 * and isPerson passed to followRecommend are never sent to the server; they only come back to the
 * view so it can change the right row.
 */
package com.ralteto.mobile.hhjz.ui.contact.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.CHRWrapper;
import com.ralteto.mobile.hhjz.ui.contact.contract.RecommendAllContract;

import io.reactivex.disposables.Disposable;

/**
 * The full list of chat recommendations: loads persons and theaters, reports a tapped one and
 * dismisses one the user closes.
 */
public class RecommendContactAllPresenter extends MvpBasePresenter<RecommendAllContract.RecommendAllView>
        implements RecommendAllContract.IPresenter {

    /** Closes the recommendation with this label; the view then drops the row at position. */
    @Override
    public void followRecommend(String labelId, int position, boolean isPerson) {
        RetrofitManager.getInstance().getAuthApi().closeCHR(labelId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(Void aVoid) {
                        if (isViewAttached()) {
                            getView().showRecommendState(position, isPerson);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // A failed close leaves the row in place and shows the error as a toast,
                        // with no check that the view is still attached.
                        ToastUtils.showError(errorMsg);
                    }
                });
    }

    /** Reports the label of the recommendation the user opened; the answer is not used. */
    @Override
    public void loadRecommendByTag(String tagId) {
        RetrofitManager.getInstance().getAuthApi().clickCHR(tagId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe();
    }

    @Override
    public void loadMoreRecommend() {
        RetrofitManager.getInstance().getAuthApi().getCHRDetail(true)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<CHRWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(CHRWrapper wrapper) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A reply counts as empty only when both persons and theaters are missing.
                        // One of the two is enough to show the list, so the view must cope with
                        // the other being null.
                        if (wrapper == null || (wrapper.getPerson() == null && wrapper.getTheater() == null)) {
                            getView().showRecommendEmpty();
                        } else {
                            getView().showRecommendList(wrapper);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            // A failed load shows the same empty state as an empty reply, so the
                            // user sees no error text.
                            getView().showRecommendEmpty();
                        }
                    }
                });
    }
}

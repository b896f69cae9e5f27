/*
 * Loads pages of search recommendations and reports them to the recommend view. A success goes to
 * showRecommendData and a failure to showError, each only while a view is attached, so nothing is
 * toasted and a response that arrives after the view detaches is dropped. Each subscription is
 * registered through addDisposable as it starts.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper;
import com.ralteto.mobile.hhjz.ui.role.contract.RecommendContract;

import io.reactivex.disposables.Disposable;

public class RecommendPresenter extends MvpBasePresenter<RecommendContract.RecommendView> implements RecommendContract.IPresenter {

    @Override
    public void loadRecommendData(int pageNum) {
        // pageNum goes to the request unchanged, and the presenter keeps no paging state of its
        // own.
        RetrofitManager.getInstance().getAuthApi().getSearchRecommend(pageNum)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RecommendDataWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        // Errors are shown through the view instead of ToastUtils, so they are
                        // lost if the view has detached.
                        if (isViewAttached()) {
                            getView().showError(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(RecommendDataWrapper recommendDataWrapper) {
                        if (isViewAttached()) {
                            getView().showRecommendData(recommendDataWrapper);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * The presenter stores no page counter, so the caller must pass the page number it wants each
     * time.
     */
    @Override
    public void loadRecommendPage(int page) {
        // This reads the same endpoint as loadRecommendData, and results land in the same
        // showRecommendData. The view cannot tell which call produced a given wrapper.
        RetrofitManager.getInstance().getAuthApi().getSearchRecommend(page)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RecommendDataWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        if (isViewAttached()) {
                            getView().showError(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(RecommendDataWrapper wrapper) {
                        if(isViewAttached()){
                            getView().showRecommendData(wrapper);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}

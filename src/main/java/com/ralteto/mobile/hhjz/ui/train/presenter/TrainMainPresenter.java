/*
 * Loads two pieces of data for the training main screen from the authenticated API: review star
 * details through loadMainData and the training record count through release. Each request applies
 * RxSchedulers.applySchedulers, calls the callback's own onSubscribe before addDisposable, and
 * reports to the view only while it is attached.
 */
package com.ralteto.mobile.hhjz.ui.train.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.train.bean.ReviewStarWrapper;
import com.ralteto.mobile.hhjz.ui.train.bean.TrainRecordCountEntity;
import com.ralteto.mobile.hhjz.ui.train.contract.TrainMainContract;

import io.reactivex.disposables.Disposable;

public class TrainMainPresenter extends MvpBasePresenter<TrainMainContract.View2> implements TrainMainContract.IPresenter{
    @Override
    public void loadMainData() {
        RetrofitManager.getInstance().getAuthApi().getReviewStarDetail()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<ReviewStarWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        // A failure of the star detail request shows a toast but does not notify
                        // the view.
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    protected void onSuccess(ReviewStarWrapper s) {
                        if(isViewAttached())
                            getView().onReviewStarLoaded(s);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void release(){
        // This method issues getTrainRecordCount and hands the result to showRecordCount. Nothing
        // here detaches the view or disposes earlier subscriptions.
        RetrofitManager.getInstance().getAuthApi().getTrainRecordCount()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TrainRecordCountEntity>() {
                    @Override
                    protected void onSuccess(TrainRecordCountEntity s) {
                        if(isViewAttached()){
                            getView().showRecordCount(s);
                        }
                    }

                    // Failures of the count request produce no toast and no view callback.
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }
}

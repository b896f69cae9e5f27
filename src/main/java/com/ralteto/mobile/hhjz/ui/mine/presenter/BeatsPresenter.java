/*
 * Sends comment removal and beat publishing requests through the common API and passes either the
 * returned CommentOrZanWrapper or the error message to the view. Each request runs through
 * RxSchedulers.ioToMain and registers its Disposable with the base presenter. Before sending, the
 * network is checked, and while a view is attached an offline state shows a toast and an error
 * instead of a request.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.BeatsContract;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;

public class BeatsPresenter extends MvpBasePresenter<BeatsContract.IView>
        implements BeatsContract.IPresenter {

    @Override
    public void removeComment(String beat_id, String id) {
        // The early return needs both an unavailable network and an attached view.
        if (!NetworkUtils.isNetworkAvailable() && isViewAttached()) {
            ToastUtils.showToast("网络不可用");
            getView().showError("网络不可用");
            return;
        }
        RetrofitManager.getInstance().getCommonApi().removeComment(beat_id, id).compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<CommentOrZanWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }


                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(CommentOrZanWrapper response) {
                        if (isViewAttached()) {
                            getView().showComments(response);
                        }
                    }
                });

    }

    @Override
    public void loadBeats(int page) {
        RetrofitManager.getInstance().getCommonApi().loadBeats(page)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {

                    }

                    @Override
                    protected void onSuccess(Void response) {

                    }
                });
    }

    @Override
    public void publishBeat(String content, String pics, String audio, String video) {
        // Same offline guard as removeComment: toast, showError and no request while a view is
        // attached.
        if (!NetworkUtils.isNetworkAvailable() && isViewAttached()) {
            ToastUtils.showToast("网络不可用");
            getView().showError("网络不可用");
            return;
        }
        RetrofitManager.getInstance().getCommonApi().publishBeat(content, pics, audio, video).compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<CommentOrZanWrapper>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().showError(msg);
                        }
                    }

                    @Override
                    protected void onSuccess(CommentOrZanWrapper response) {
                        if (isViewAttached()) {
                            getView().showComments(response);
                        }
                    }
                });

    }
}

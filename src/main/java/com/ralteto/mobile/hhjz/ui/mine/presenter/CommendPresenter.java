/*
 * Loads the "zan" notification list for the notifications screen, paged by the last and date
 * values, and passes either the result or the error message to the view.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.CommendContract;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;

public class CommendPresenter extends MvpBasePresenter<CommendContract.IView> implements CommendContract.IPresenter {

    @Override
    public void postComment(int last, int date, String row) {
        // The offline short-circuit applies only when a view is attached; a tip toast and
        // showError then both report the unavailable network, and no request is made.
        if (!NetworkUtils.isConnected() && isViewAttached()) {
            ToastUtils.showTipToast("网络不可用");
            getView().showError("网络不可用");
            return;
        }

        // Requests the "zan" notifications, passing last and date through unchanged.
        RetrofitManager.getInstance().getAuthApi().getNotify("zan", last, date)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<CommentOrZanWrapper>() {
                    @Override
                    protected void onFailure(String errorMessage) {
                        if (isViewAttached()) {
                            getView().showError(errorMessage);
                        }
                    }

                    @Override
                    protected void onSuccess(CommentOrZanWrapper commentOrZanWrapper) {
                        if (isViewAttached()) {
                            getView().showComments(commentOrZanWrapper);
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

/*
 * Loads one page of messages from the server and passes the wrapper to the view. It refuses early
 * when the network is down and a view is attached.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.MessageWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.MessageContract;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;

public class MessagePresenter extends MvpBasePresenter<MessageContract.IView> implements MessageContract.IPresenter {


    @Override
    public void loadMessages(int page, int pageSize) {
        // The offline shortcut applies only when a view is attached; with no view the request is
        // sent anyway, and its result is dropped when the view check in onSuccess fails.
        if (!NetworkUtils.isConnected() && isViewAttached()) {
            // The same text is shown both as a toast and through the view's error state.
            ToastUtils.showToast("网络不可用");
            getView().showError("网络不可用");
            return;
        }
        // page and pageSize are sent to the server unchanged, and paging is left to the caller.
        RetrofitManager.getInstance().getAuthApi().getMessages(page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<MessageWrapper>() {
                    // Request failures are ignored, so the view gets neither an error nor an end
                    // to any loading state it is showing.
                    @Override
                    protected void onFailure(String msg) {
                    }

                    @Override
                    protected void onSuccess(MessageWrapper messageWrapper) {
                        if (isViewAttached()) {
                            getView().showMessages(messageWrapper);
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

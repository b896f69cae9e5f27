/*
 * Backs the like-reminder list. loadNotices fetches one page and hands its list to the view while
 * the view is attached. The mark methods fire requests through send, which ignores both the
 * outcome and the body. deleteNotice issues the same read request as markRead for one id. The view
 * is never told when a mark finishes, so any change to the list after a mark is up to the view.
 */
package com.ralteto.mobile.hhjz.ui.mine.presenter;

import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.mine.bean.NoticeWrapper;
import com.ralteto.mobile.hhjz.ui.mine.contract.NoticeContract;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * The reminders of likes on my trained replies: pages of them, and marking one, several or all
 * read. A failed page goes to showToast; a failed mark stays silent.
 */
public class NoticePresenter extends MvpBasePresenter<NoticeContract.IView> implements NoticeContract.IPresenter {

    @Override
    public void loadNotices(int page, int pageSize) {
        RetrofitManager.getInstance().getAuthApi().getGuideRobotLikeMessages(page, pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<NoticeWrapper>() {
                    @Override
                    protected void onSuccess(NoticeWrapper wrapper) {
                        if (isViewAttached()) {
                            // A null wrapper reaches the view as a null list.
                            getView().showNotices(wrapper == null ? null : wrapper.list);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (isViewAttached()) {
                            getView().showToast(message);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void deleteNotice(String autokid) {
        markRead(autokid);
    }

    @Override
    public void markRead(String autoids) {
        // The whole string goes to the endpoint as it is.
        send(RetrofitManager.getInstance().getAuthApi().readGuideRobotLikeMessage(autoids));
    }

    @Override
    public void markAllRead() {
        send(RetrofitManager.getInstance().getAuthApi().clearGuideRobotLikeMessages());
    }

    /**
     * Success and failure are both ignored here, but the subscription is still registered, so it
     * can be disposed with the presenter's other subscriptions.
     */
    private <T> void send(Observable<HttpResult<T>> call) {
        call.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<T>() {
            @Override
            protected void onSuccess(T data) {
            }

            @Override
            protected void onFailure(String message) {
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }
        });
    }
}

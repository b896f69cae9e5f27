/*
 * Home-screen presenter that issues network calls through the shared auth API. Each call unwraps
 * results with RxSchedulers.handleResult and subscribes with an HttpResultCallback whose
 * onSubscribe hands the Disposable to addDisposable in the base presenter. Successful results go
 * to the chapter store, default preferences, the event bus or the attached view. Failures are
 * logged or ignored, and the view is never told about them.
 */
package com.ralteto.mobile.hhjz.ui.home.presenter;

import com.ralteto.mobile.hhjz.event.SwipeEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.home.contract.HomeContract;
import com.ralteto.mobile.hhjz.ui.home.model.MiniProgramBean;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class HomePresenter extends  MvpBasePresenter<HomeContract.IView> implements HomeContract.IPresenter {
    @Override
    public void reportStatistics() {
        // Nothing is sent for a logged-out user. Both outcomes are only logged.
        if (CurrentUser.isLoggedIn()) {
            RetrofitManager.getInstance().getAuthApi().collectUserMessage().compose(RxSchedulers.<DataResult>handleResult())
                    .subscribe(new HttpResultCallback<DataResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Registers the subscription with MvpBasePresenter, as every request
                            // in this class does.
                            addDisposable(d);
                        }

                        @Override
                        protected void onSuccess(DataResult data) {
                            LogUtils.logDebug("statistics","onSuccess");
                        }

                        @Override
                        protected void onFailure(String msg) {
                            LogUtils.logDebug("statistics","onFailure");
                        }
                    });
        }
    }

    @Override
    public void loadTheaterChapters() {
        // doOnNext sees the raw HttpResult before handleResult unwraps it. Chapters are saved only
        // when success is set and the list is non-null and non-empty, so an empty list leaves the
        // stored chapters untouched.
        RetrofitManager.getInstance().getAuthApi().getTheaterChapters().doOnNext(new Consumer<HttpResult<TheaterChapterWrapper>>() {
            @Override
            public void accept(HttpResult<TheaterChapterWrapper> response) throws Exception {
                if (response.success && response.data != null && response.data.list != null && response.data.list.size() != 0) {
                    HelperRegistry.getTheaterChapterStore().saveChapters(response.data.list);
                }
            }
        }).compose(RxSchedulers.<TheaterChapterWrapper>handleResult()).subscribe(new HttpResultCallback<TheaterChapterWrapper>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            protected void onSuccess(TheaterChapterWrapper data) {
                // SwipeEvent carries no data; subscribers only learn that the request succeeded.
                EventBusHelper.postEvent(new SwipeEvent());
            }

            @Override
            protected void onFailure(String msg) {
            }
        });
    }

    @Override
    public void loadMiniProgram() {
        RetrofitManager.getInstance().getAuthApi().checkOldUser().compose(RxSchedulers.<MiniProgramBean>handleResult())
                .subscribe(new HttpResultCallback<MiniProgramBean>() {
                    @Override
                    protected void onSuccess(MiniProgramBean miniProgramBean) {
                        // The response can arrive after the view detached, so the view is only
                        // touched when it is still attached.
                        if (isViewAttached()){
                            getView().showToast(miniProgramBean);
                        }
                    }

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

    public void fetchOnlineParams() {
        RetrofitManager.getInstance().getAuthApi().getOnlineUserStars().compose(RxSchedulers.<StarOnlineParam>handleResult())
                .subscribe(new HttpResultCallback<StarOnlineParam>() {
                    @Override
                    protected void onSuccess(StarOnlineParam data) {
                        // The key includes the user id, so each user keeps a separate copy; for
                        // user 42 the key is "online_param42". The JSON string overwrites any
                        // earlier value under that key.
                        SpUtils.getDefault().putString("online_param" + CurrentUser.getUserId(), JsonUtils.toJson(data));
                    }

                    @Override
                    protected void onFailure(String msg) {
                        LogUtils.logDebug("getOnlineParams", "onFailure:" + msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void saveSharedValue(String shareId) {
        // Only delegates to the shared-value helper; no request is made.
        HelperRegistry.getSharedValueHelper().save(shareId);
    }

    @Override
    public void submitCode(int appSay) {
        // Sends appSay to updateSkipMiniShow. Success and failure are both ignored.
        RetrofitManager.getInstance().getAuthApi().updateSkipMiniShow(appSay).compose(
                RxSchedulers.<DataResult>handleResult())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                    }

                    @Override
                    protected void onFailure(String msg) {
                    }
                });
    }
                             
}

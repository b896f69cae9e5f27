/*
 * After a push aimed at the post office, polls for unread post-office letters three times, three
 * seconds apart. Each response that carries a letter list updates the mail repository's texts and
 * stores the letters. Each success posts a NoticeEvent2 so listeners can refresh. The subscription
 * is kept in a field so polling can stop early once HomeActivity is no longer on the activity
 * stack.
 */
package com.ralteto.mobile.hhjz.helper;

import com.ralteto.mobile.hhjz.bean.PushBean;
import com.ralteto.mobile.hhjz.event.NoticeEvent2;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.contact.bean.DDMailWrapper;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class PostOfficeMailLoader {
    /**
     * Set in onSubscribe; a later call to fetchPostOfficeMail replaces it with the newest
     * subscription.
     */
    private Disposable disposable;

    public void fetchPostOfficeMail(PushBean pushBean) {
        if (!CurrentUser.isLoggedIn()) {
            return;
        }
        // Only pushes whose ddjz_target equals "dd_post_office" start polling; null pushes and
        // other targets do nothing.
        if (pushBean != null && "dd_post_office".equals(pushBean.ddjz_target)) {
            // Emits 1, 2 and 3 at 0 ms, 3000 ms and 6000 ms; each value is ignored and only
            // triggers one request.
            Observable.intervalRange(1L, 3L, 0L,
                    3000, TimeUnit.MILLISECONDS)
                    .flatMap(new Function<Long, ObservableSource<HttpResult<DDMailWrapper>>>() {
                        @Override
                        public ObservableSource<HttpResult<DDMailWrapper>> apply(Long aLong) throws Exception {
                            return RetrofitManager.getInstance().getAuthApi().getDGPostOfficeLetterUnread();
                        }
                    })
                    .compose(RxSchedulers.applySchedulers())
                    .doOnNext(new Consumer<HttpResult<DDMailWrapper>>() {
                        @Override
                        public void accept(HttpResult<DDMailWrapper> ddMailWrapperHttpResult) throws Exception {
                            // Storing requires success plus non-null data and list. The texts are
                            // set first, then the letters are saved on a separate subscription
                            // that the disposable field does not track.
                            if (ddMailWrapperHttpResult != null && ddMailWrapperHttpResult.success
                                    && ddMailWrapperHttpResult.data != null &&
                                    ddMailWrapperHttpResult.data.list != null) {
                                DDMailWrapper data = ddMailWrapperHttpResult.data;
                                HelperRegistry.getDDMailRepository().setFutureTexts(data.pointText, data.futureText, data.futureLastTime, data.giftText);
                                HelperRegistry.getDDMailRepository().saveDDMails(data.list).compose(RxSchedulers.applySchedulers())
                                        .subscribe();
                            }
                        }
                    })
                    .subscribe(new HttpResultCallback<DDMailWrapper>() {
                        @Override
                        protected void onFailure(String msg) {
                            LogUtils.logError("ContactListPresenter", "getStarMail error:" + msg);
                        }

                        @Override
                        protected void onSuccess(DDMailWrapper data) {
                            // With HomeActivity gone, the remaining polls are cancelled and no
                            // event is posted.
                            if (ActivityStack.getInstance().findActivity(HomeActivity.class) == null && disposable != null) {
                                disposable.dispose();
                                return;
                            }
                            EventBusHelper.postEvent(new NoticeEvent2());
                            LogUtils.logDebug("ContactListPresenter", "getStarMail onSuccess");
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposable = d;
                        }
                    });
        }

    }
}

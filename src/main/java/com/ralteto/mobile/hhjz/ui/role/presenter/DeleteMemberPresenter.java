/*
 * Removes members from the user's chat group and cleans up what is stored about them.
 * deleteMembers sends the chosen stars' autokids to the server as one bracketed string, stores the
 * chat logs and group name that come back, and reloads the whole star list into the local
 * repository. It then refreshes the user profile and reports the result to the view. deleteStars
 * separately deletes the local chat logs and interaction records for the given stars and announces
 * this with a DeleteMembersLogEvent.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter;

import android.annotation.SuppressLint;

import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.event.CancelEvent;
import com.ralteto.mobile.hhjz.event.DeleteMembersLogEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper;
import com.ralteto.mobile.hhjz.ui.role.bean.DeleteMembersWrapper;
import com.ralteto.mobile.hhjz.ui.role.contract.DeleteMemberContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class DeleteMemberPresenter extends MvpBasePresenter<DeleteMemberContract.DeleteMemberView> implements DeleteMemberContract.IPresenter {

    public void deleteStars(final List<UStar> stars) {
        // Null or empty input returns at once, so neither local delete is started.
        if (stars == null || stars.isEmpty()) {
            return;
        }
        List<String> autokids = new ArrayList<>();
        for (UStar star : stars) {
            autokids.add(star.getAutokid());
        }
        Observable<Boolean> star = HelperRegistry.getChatLogHelper().deleteChatLogsByAutokids(CurrentUser.getUserId(), autokids);
        Observable<Boolean> record = HelperRegistry.getInteractionRepository().removeByContactsAsync(CurrentUser.getUserId(), autokids);
        // zip waits for one result from each delete and pairs them in order; the combined value is
        // true only if both are true. onSuccess posts the event for either value, and errors are
        // ignored. No scheduler transformer is applied, so threading follows the two helper
        // observables.
        Observable.zip(star, record, (b1, b2) -> b1 && b2)
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    protected void onSuccess(Boolean aBoolean) {
                        EventBusHelper.postEvent(new DeleteMembersLogEvent());
                    }

                    @Override
                    protected void onFailure(String errorMsg) {

                    }
                });
    }

    @Override
    public void deleteMembers(final List<UStar> stars) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Builds the bracketed, comma-separated list the endpoint receives: for autokids 7
                // and 9 the loop yields "[7,9,", deleteCharAt drops the trailing comma, and the
                // final append gives "[7,9]".
                StringBuilder stringBuilder = new StringBuilder("[");
                for (UStar u : stars) {
                    stringBuilder.append(u.getAutokid());
                    stringBuilder.append(",");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                e.onNext(stringBuilder.append("]").toString());
            }
        }).flatMap(new Function<String, ObservableSource<HttpResult<DeleteMembersWrapper>>>() {
            @Override
            public ObservableSource<HttpResult<DeleteMembersWrapper>> apply(String autokids) throws Exception {
                return RetrofitManager.getInstance().getAuthApi().deleteManyOnline(autokids);
            }
        }).doOnNext(new Consumer<HttpResult<DeleteMembersWrapper>>() {
            @Override
            public void accept(HttpResult<DeleteMembersWrapper> httpResult) throws Exception {
                // Only a successful response with data changes local state: the returned chat logs
                // are inserted, and the saved user's chat group name is replaced by the server's.
                if (httpResult.success && httpResult.data != null) {
                    HelperRegistry.getChatLogHelper().insertChatLogs(httpResult.data.lists);
                    User user = CurrentUser.getCurrentUser();
                    user.setChat_group_name(httpResult.data.chat_group_name);
                    CurrentUser.saveUser(user);
                }
            }
        }).doOnNext(new Consumer<HttpResult<DeleteMembersWrapper>>() {
            // This step runs for every response, successful or not, and starts a separate contact
            // fetch; CheckResult is suppressed because the Disposable returned by that subscribe
            // is dropped.
            @SuppressLint("CheckResult")
            @Override
            public void accept(HttpResult<DeleteMembersWrapper> deleteMembersWrapperHttpResult) throws Exception {
                RetrofitManager.getInstance().getAuthApi().getChatContacts()
                        .subscribe(new Consumer<HttpResult<StarWrapper>>() {
                            @Override
                            public void accept(HttpResult<StarWrapper> starWrapperHttpResult) throws Exception {
                                if (starWrapperHttpResult.success && starWrapperHttpResult.data != null) {
                                    // The repository is cleared before saving, so it ends up
                                    // holding exactly the server's list and removed members do not
                                    // remain; CancelEvent is posted only after both steps.
                                    HelperRegistry.getUStarRepository().clearStars();
                                    HelperRegistry.getUStarRepository().saveStars(starWrapperHttpResult.data.list);
                                    EventBusHelper.postEvent(new CancelEvent());
                                }
                            }
                        });
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DeleteMembersWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    protected void onSuccess(DeleteMembersWrapper wrapper) {
                        //刷新用户信息
                        refreshUserInfo();
                        // The stars list passed in is handed back unchanged, alongside the server
                        // wrapper.
                        if (isViewAttached()) {
                            getView().showDeleteResult(wrapper, stars);
                        }
                    }
                });
    }


    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Reloads the profile from the server and overwrites CurrentUser. Failures are only
        // logged, and a null wrapper is ignored, which leaves the saved user as it was.
        RetrofitManager.getInstance().getAuthApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UserResultWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("getUserInfo", "onFailure:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(UserResultWrapper wrapper) {
                        if (wrapper == null)
                            return;
                        CurrentUser.saveUser(wrapper.getUser());
                    }
                });
    }
}

/*
 * Backs the group chat screen: it loads the user's notice, the members' online status and the
 * member list, renames the chat group, and calls openRecordGroup. Each call registers its
 * subscription through addDisposable. Several methods keep CurrentUser in step with the server by
 * reading the saved user, changing one field and saving it back, and results reach the view only
 * while it is attached. sendOnlineStatus is the one chained flow: it shows the local stars, syncs
 * them from the server, and then shows the repository's stars again.
 */
package com.ralteto.mobile.hhjz.ui.role.presenter;

import com.ralteto.mobile.hhjz.bean.Notice;
import com.ralteto.mobile.hhjz.bean.NoticeResultWrapper;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.event.NameEvent2;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.RecordGroupWrapper;
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.role.contract.GroupChatContract;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChatPresenter extends MvpBasePresenter<GroupChatContract.GroupChatView> implements GroupChatContract.IPresenter {

    @Override
    public void loadNotice() {
        RetrofitManager.getInstance().getAuthApi().getUserNotice()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<NoticeResultWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        // Errors go to the view's showError rather than a toast, and only while a
                        // view is attached.
                        if (isViewAttached()) {
                            getView().showError(errorMsg);
                        }
                    }

                    @Override
                    protected void onSuccess(NoticeResultWrapper wrapper) {
                        if (isViewAttached()) {
                            // An empty item list yields a blank Notice instead of failing on
                            // get(0); otherwise only the first item is shown.
                            Notice notice = wrapper.getItems().size() == 0 ? new Notice() : wrapper.getItems().get(0);
                            getView().showNotice(notice);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void loadOnlineStatus() {
        RetrofitManager.getInstance().getAuthApi().getOnlineUserStars()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<StarOnlineParam>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        // Failures are only logged, and the view is not told.
                        LogUtils.logDebug("getOnlineParams", "onFailure:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(StarOnlineParam starOnlineParam) {
                        if (isViewAttached()) {
                            getView().showOnlineStatus(starOnlineParam);
                        }

                        // The status is cached as JSON under a per-user key even when no view is
                        // attached; for example, user id 42 gives the key "online_param42".
                        SpUtils.getDefault().putString("online_param" + CurrentUser.getUserId(), JsonUtils.toJson(starOnlineParam));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });

    }

    @Override
    public void loadMembers() {
        // Only refreshes the saved CurrentUser from the server; no view method is called.
        RetrofitManager.getInstance().getAuthApi().getUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<UserResultWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        LogUtils.logDebug("getUserInfo", "getUserInfo error:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(UserResultWrapper wrapper) {
                        CurrentUser.saveUser(wrapper.getUser());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void sendOnlineStatus() {
        // Each emission of the local star stream is first shown on the main thread and then
        // triggers a contact fetch. The fetched stars are saved, and the chain switches to a fresh
        // repository observation whose lists reach the observer below.
        HelperRegistry.getUStarRepository().observeUserStars(CurrentUser.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List<UStar>>() {
                    @Override
                    public void accept(List<UStar> starList) throws Exception {
                        if (isViewAttached()) {
                            getView().showMembers(starList);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<UStar>, ObservableSource<HttpResult<StarWrapper>>>() {
                    // Every star list emitted upstream starts a new contact request; the list
                    // itself is not sent.
                    @Override
                    public ObservableSource<HttpResult<StarWrapper>> apply(List<UStar> starList) throws Exception {
                        return RetrofitManager.getInstance().getAuthApi().getChatContacts();
                    }
                })
                .flatMap(new Function<HttpResult<StarWrapper>, ObservableSource<List<UStar>>>() {
                    @Override
                    public ObservableSource<List<UStar>> apply(HttpResult<StarWrapper> starWrapperHttpResult) throws Exception {
                        if (starWrapperHttpResult.success && starWrapperHttpResult.data != null) {
                            // Unlike the delete flow, the repository is not cleared before saving.
                            // The re-observation is returned even when the response failed, so the
                            // stored stars still flow on to the observer.
                            HelperRegistry.getUStarRepository().saveStars(starWrapperHttpResult.data.list);
                        }
                        return HelperRegistry.getUStarRepository().observeUserStars(CurrentUser.getUserId());
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<List<UStar>>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        // On any error in the chain, the stars are read synchronously from the
                        // repository and shown, so the view still gets the stored members; a null
                        // list in onSuccess is ignored.
                        List<UStar> starList = HelperRegistry.getUStarRepository().listUserStars(CurrentUser.getUserId());
                        if (isViewAttached()) {
                            getView().showMembers(starList);
                        }
                        LogUtils.logDebug("getUserStars", "onFailure:" + errorMsg);
                    }

                    @Override
                    protected void onSuccess(List<UStar> subscribe) {
                        if (subscribe == null)
                            return;
                        if (isViewAttached()) {
                            getView().showMembers(subscribe);
                        }
                        LogUtils.logDebug("getUserStars", "onSuccess_Chat");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void sendMessage(final String groupName) {
        // Only chat_group_name is sent in the update map, so no other profile field is part of the
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("chat_group_name", groupName);
        RetrofitManager.getInstance().getAuthApi().updateUserInfoMap(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {

                    @Override
                    protected void onFailure(String errorMsg) {
                        // A rejected rename only shows a warning; the saved user is untouched and
                        // hideLoading is not called.
                        ToastUtils.showWarning(errorMsg);
                    }

                    @Override
                    protected void onSuccess(DataResult dataResult) {
                        // The local user changes only after the server accepts the name.
                        // NameEvent2 then carries the new name to listeners, and hideLoading ends
                        // the view's loading state.
                        User user = CurrentUser.getCurrentUser();
                        user.setChat_group_name(groupName);
                        CurrentUser.saveUser(user);
                        EventBusHelper.postEvent(new NameEvent2(groupName));
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void refreshGroup() {
        RetrofitManager.getInstance().getAuthApi().openRecordGroup(0, null)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<RecordGroupWrapper>() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    protected void onSuccess(RecordGroupWrapper wrapper) {
                        // On success the saved user is marked with chat_group_open false before
                        // the view's showLoading is called; a failure only toasts and leaves the
                        // saved user unchanged.
                        User user = CurrentUser.getCurrentUser();
                        user.setChat_group_open(false);
                        CurrentUser.saveUser(user);
                        if (isViewAttached()) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }
}

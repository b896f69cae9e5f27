/*
 * Drives login for the login screen: a phone-code login or a third-party platform login gets
 * access and refresh tokens, stores them in the "access_token" preferences, then fetches the user
 * profile, whose flags decide which view callback runs. A separate startup load fires four
 * requests together and stores roles, online parameters, stars, theaters and chapters through
 * registry helpers before telling the view. Each subscription passes its Disposable to the base
 * presenter, and each view call is guarded by isViewAttached, so results that arrive after the
 * view detaches are dropped.
 */
package com.ralteto.mobile.hhjz.ui.login.presenter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.RoleWrapper;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.event.CancelEvent;
import com.ralteto.mobile.hhjz.event.OnlineEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper;
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper;
import com.ralteto.mobile.hhjz.ui.home.helper.DeviceInfoHelper;
import com.ralteto.mobile.hhjz.ui.login.bean.RemoteLogin;
import com.ralteto.mobile.hhjz.ui.login.contract.LoginContract;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginPresenter extends MvpBasePresenter<LoginContract.LoginView> implements LoginContract.ILoginPresenter {
    private static final String TAG = "LoginPresenter";

    /**
     * Requests the current user's profile and routes on two values: whether a mobile is bound, and
     * whether show_star_autokid differs from "0". Bound and flagged saves the user and reports
     * login success; bound and not flagged hands the unsaved user to onUserLoaded; unbound saves
     * only when flagged and passes the flag to setLoginEnabled.
     */
    private void fetchUserInfo() {
        RetrofitManager.getInstance().getAuthApi()
            .getUserInfo()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new HttpResultCallback<UserResultWrapper>() {
                @Override
                protected void onSuccess(UserResultWrapper userWrapper) {
                    // 第三方账号注册账号后，会有新账号注册提示，数据由服务端返回
                    boolean isShowNewUserDialog = !TextUtils.equals("0", userWrapper.getUser().getShow_star_autokid());
                    if (userWrapper.getUser().isBindMobile()) { // 更换登录方式
                        if (isShowNewUserDialog) {
                            CurrentUser.saveUser(userWrapper.getUser());
                            if (isViewAttached()) {
                                getView().onLoginSuccess();
                            }
                        } else {
                            if (isViewAttached()) {
                                getView().onUserLoaded(userWrapper.getUser());
                            }
                        }

                    } else {
                        if (isShowNewUserDialog) {
                            CurrentUser.saveUser(userWrapper.getUser());
                        }
                        // 绑定账号登录
                        if (isViewAttached()) {
                            getView().setLoginEnabled(isShowNewUserDialog);
                        }
                    }
                }

                @Override
                protected void onFailure(String message) {
                    LogUtils.logError("TAG", "USER_INFO = " + message);
                    if (isViewAttached()) {
                        getView().showToast(message);
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // The base callback's onSubscribe runs first, then the Disposable goes to
                    // addDisposable; every subscription in this class follows the same pattern.
                    super.onSubscribe(d);

                    addDisposable(d);
                }
            });
    }

    /**
     * Exchanges third-party credentials for this app's tokens; on success both tokens are written
     * before fetchUserInfo starts, and a failure only shows a toast without touching the view.
     */
    private void remoteLogin(int type, String openId, String access_token) {
        RetrofitManager.getInstance().getAuthApi()
            .loginThirdWithParams(type, openId, access_token)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new HttpResultCallback<RemoteLogin>() {
                @Override
                protected void onSuccess(RemoteLogin remoteLogin) {
                    SpUtils.getByName("access_token").putString("access_token", remoteLogin.getAccess_token());
                    SpUtils.getByName("access_token").putString("refresh_token", remoteLogin.getRefresh_token());
                    fetchUserInfo();
                }

                @Override
                protected void onFailure(String message) {
                    ToastUtils.show(message);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);

                    addDisposable(d);
                }
            });
    }

    /**
     * Starts platform authorization only when the platform app is installed; otherwise it reports
     * to the view and returns without calling the SDK.
     */
    public void thirdPartyLogin(FragmentActivity activity, UMShareAPI umShareAPI, SHARE_MEDIA shareMedia, int loginWay) {
        boolean isInstall = umShareAPI.isInstall(activity, shareMedia);
        if (!isInstall) {
            if (isViewAttached()) {
                getView().onAccountChanged("未检测到应用");
            }
            return;
        }
        umShareAPI.getPlatformInfo(activity, shareMedia, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.logError("LoginPresenter", "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // The chosen login way is stored before the token exchange, so it is recorded even
                // if that exchange later fails.
                SpUtils.getByName("global").putInt("third_login_way", loginWay);
                // The whole authorization map is serialized to JSON and sent in remoteLogin's
                // openId argument.
                String info = JSON.toJSONString(map);
                LogUtils.logError(TAG, "登录授权成功");
                // The device id arrives asynchronously, so remoteLogin starts only inside this
                // callback, with the id as its third argument.
                DeviceInfoHelper.getDeviceId(activity, android_id -> {
                    remoteLogin(loginWay,
                        info,
                        android_id);
                    return null;
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (isViewAttached()) {
                    getView().onAccountChanged("微信登录失败");
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (isViewAttached()) {
                    getView().onAccountChanged("取消登录");
                }
            }
        });
    }

    /**
     * Stores the online data as JSON under "online_result" and then posts an OnlineEvent carrying
     * it, so storage is written before the event goes out; a failed result or null data changes
     * nothing.
     */
    public void saveOnlineResult(HttpResult<OnLineBean> onLineResult) {
        if (onLineResult.success && onLineResult.data != null) {
            SpUtils.getByName("online_result").putString("online_result", JsonUtils.toJson(onLineResult.data));
            EventBusHelper.postEvent(new OnlineEvent(onLineResult.data));
        }
    }

    public void saveRoles(HttpResult<RoleWrapper> roleResult) {
        // All three checks guard the save, so a failed call, null data or a null role list leaves
        // the stored roles as they are.
        if (roleResult.success && roleResult.data != null && roleResult.data.roles != null) {
            HelperRegistry.getRoleHelper().saveRoles(roleResult.data.roles);
        }
    }

    /**
     * Issues four requests together and combines their first results once each has emitted; an
     * error from any source ends the zip before the combiner runs, so nothing is saved in that
     * case.
     */
    public void loadInitialData() {
        Observable.zip(RetrofitManager.getInstance().getAuthApi().getRoles(),
            RetrofitManager.getInstance().getAuthApi().getOnlineParams(),
            RetrofitManager.getInstance().getAuthApi().getChatContacts().subscribeOn(Schedulers.io()),
                RetrofitManager.getInstance().getAuthApi().getTheaterList().subscribeOn(Schedulers.io()),
            new Function4<HttpResult<RoleWrapper>, HttpResult<OnLineBean>, HttpResult<StarWrapper>, HttpResult<TheaterWrapper>, Boolean>() {
                @Override
                public Boolean apply(HttpResult<RoleWrapper> roleResult, HttpResult<OnLineBean> onLineResult, HttpResult<StarWrapper> starsResult, HttpResult<TheaterWrapper> theatersResult) throws Exception {
                    saveRoles(roleResult);
                    saveOnlineResult(onLineResult);
                    saveStarsAndTheaters(starsResult, theatersResult);
                    return roleResult.success && onLineResult.success
                            && starsResult.success && theatersResult.success;
                }
            })
            .compose(RxSchedulers.applySchedulers())
            .subscribe(new ResultObserver<Boolean>() {

                @Override
                protected void onSuccess(Boolean aBoolean) {
                    if (isViewAttached()) {
                        // todo 并发数据请求是否都可以成功
                        getView().onLoginFailed();
                    }

                }

                @Override
                protected void onFailure(String message) {
                    if (isViewAttached()) {
                        getView().showLoading();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);

                    addDisposable(d);
                }
            });
    }

    /**
     * Rebuilds local stars, theaters and chapters from the two results; stars come from the star
     * list plus each non-null theater's stars with no deduplication, so 3 listed stars and 2
     * theaters with 2 stars each save 7 entries.
     */
    public void saveStarsAndTheaters(HttpResult<StarWrapper> starsResult, HttpResult<TheaterWrapper> theatersResult) {
        // Stars are cleared before either result is checked. The collected stars are saved after
        // both results have been checked, whether or not the theater result succeeded.
        HelperRegistry.getUStarRepository().clearStars();
        List<UStar> stars = new ArrayList<>();
        if (starsResult.success && starsResult.data.list != null) {
            stars.addAll(starsResult.data.list);
        }
        if (theatersResult.success && theatersResult.data.list != null) {
            // The theater store receives the full list, null entries included, while only non-null
            // theaters add stars and chapters.
            HelperRegistry.getTheaterStore().replaceAll(theatersResult.data.list);
            List<TheaterChapterEntity> chapterEntities = new ArrayList<>();
            for (TheaterEntity theater : theatersResult.data.list) {
                if (theater == null) continue;
                stars.addAll(theater.getStars());
                chapterEntities.addAll(theater.getChapters());
            }
            // Chapters are cleared only inside this branch, so a failed theater result keeps the
            // previous chapters while the stars are still replaced.
            HelperRegistry.getTheaterChapterStore().clearChapters();
            HelperRegistry.getTheaterChapterStore().saveChapters(chapterEntities);
        }
        HelperRegistry.getUStarRepository().saveStars(stars);
        // Posted as a sticky event after the saves, whatever either result held.
        EventBusHelper.postStickyEvent(new CancelEvent());
    }

    /**
     * Logs in with a mobile number, a verification code and a token. A response code other than
     * 200, say 401, goes to onRemoteLogin with nothing stored; 200 resets third_login_way, stores
     * both tokens and then fetches the user profile.
     */
    public void loginWithToken(String mobile, String code, String token) {
        RetrofitManager.getInstance().getAuthApi().login(mobile, code, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "access_token", token)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                new HttpResultCallback<RemoteLogin>() {
                    @Override
                    protected void onSuccess(RemoteLogin remoteLogin) {
                        if (remoteLogin.getCode() != 200) {
                            if (isViewAttached()) {
                                getView().onRemoteLogin(remoteLogin);
                            }
                        } else {
                            // clear third party login way
                            SpUtils.getByName("global").putInt("third_login_way", 0);
                            SpUtils.getByName("access_token").putString("access_token", remoteLogin.getAccess_token());
                            SpUtils.getByName("access_token").putString("refresh_token", remoteLogin.getRefresh_token());
                            fetchUserInfo();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // A failed request is shown to the view as an account error rather than as
                        // a toast.
                        if (isViewAttached()) {
                            getView().showAccountError(message);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                        addDisposable(d);
                    }
                }
            );
    }

}

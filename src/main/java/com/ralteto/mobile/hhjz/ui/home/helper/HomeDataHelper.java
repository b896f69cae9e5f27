/*
 * Runs the one-time start-up work for the home screen and keeps local caches filled from the
 * server. initHome is called once with the home activity; it shows launch dialogs, routes push or
 * Umeng intents, restores or fetches Qiniu upload tokens, and starts the IM modules. It then calls
 * loadHomeData, which fires a dozen independent requests in parallel and writes each result into
 * preferences, repositories or event-bus events. The IM modules and the view models form a loop:
 * RongIMHelper asks for user or group info through the provider methods, the view models fetch it,
 * and the forever-observers push the answers back into RongIMHelper. onDestroy undoes the
 * observers and subscriptions and drops the singleton.
 */
package com.ralteto.mobile.hhjz.ui.home.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ali.auth.third.core.MemberSDK;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.PushBean;
import com.ralteto.mobile.hhjz.bean.RoleWrapper;
import com.ralteto.mobile.hhjz.bean.UserResultWrapper;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.encrypt.AesCipher;
import com.ralteto.mobile.hhjz.event.CancelEvent;
import com.ralteto.mobile.hhjz.event.ClearEvent2;
import com.ralteto.mobile.hhjz.event.OnlineEvent;
import com.ralteto.mobile.hhjz.event.ReloadEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.constant.PreferenceKeys;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.utils.AppContextHolder;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.table.CurrencyRate;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.bean.IsUpgrade;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.common.x5web.NativePageRouter;
import com.ralteto.mobile.hhjz.ui.contact.bean.DDMailWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterWrapper;
import com.ralteto.mobile.hhjz.ui.contact.utils.ContactUnReadMessageHelper;
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel;
import com.ralteto.mobile.hhjz.ui.conversation.bean.GroupInfo;
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMUser;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper;
import com.ralteto.mobile.hhjz.ui.conversation.rongim.UserNameResolver;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyInfo;
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamily;
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyImViewModel;
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMainViewModel;
import com.ralteto.mobile.hhjz.ui.flower.bean.PlatformConfig;
import com.ralteto.mobile.hhjz.ui.flower.utils.PlatformConfigHolder;
import com.ralteto.mobile.hhjz.ui.home.activity.HomeActivity;
import com.ralteto.mobile.hhjz.ui.home.bean.CurrencyWrapper;
import com.ralteto.mobile.hhjz.ui.home.bean.StarMailAndDotListResult;
import com.ralteto.mobile.hhjz.ui.home.bean.StarWrapper;
import com.ralteto.mobile.hhjz.ui.login.activity.UnLockGestureActivity;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.GestureActivity;
import com.ralteto.mobile.hhjz.ui.mine.cache.AdSplashCache;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.bean.PowerCopyWritingConfig;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.role.bean.StarOnlineParam;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterChapterEntity;
import com.ralteto.mobile.hhjz.ui.virtual.im.OrderHelper;
import com.ralteto.mobile.hhjz.ui.virtual.im.VoiceCallHelper;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.navigation.LoginNavigator;
import com.ralteto.mobile.hhjz.navigation.OrderNavigator;
import com.ralteto.mobile.hhjz.utils.DownloadClient;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.DeviceUtil;
import com.ralteto.mobile.hhjz.utils.AppUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that also observes the home activity's lifecycle, so its clean-up in
 * onDestroy is tied to that activity.
 */
public class HomeDataHelper implements DefaultLifecycleObserver {

    /**
     * Created lazily by getInstance and set back to null in onDestroy, so the next home screen
     * gets a fresh helper with fresh view-model bindings.
     */
    private static HomeDataHelper instance;

    /**
     * These three view models stay null until bindViewModels runs inside initImModules; code that
     * reads them later relies on that call having succeeded.
     */
    private ConversationViewModel conversationViewModel;
    private FamilyImViewModel familyImViewModel;
    private FamilyMainViewModel familyMainViewModel;
    /**
     * Holds only the merged subscription made in loadHomeData; onDestroy clears it.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Re-entry guard for loadHomeData: set before the merged request starts and reset in doFinally
     * or onDestroy, so a second call while loading is ignored.
     */
    public boolean dataLoading = false;

    /**
     * Receives the result of ConversationViewModel.getGroupUserInfo and writes it back to the IM
     * layer twice: first as a member update, then as a new GroupInfo built from the same four
     * fields for RongIMHelper's cache.
     */
    private final Observer<GroupInfo> conversationGroupObserver = groupInfo -> {
        if (groupInfo != null) {
            RongIMHelper.INSTANCE.updateGroupUser(groupInfo.getGroupId(), groupInfo.getUserId(), groupInfo.getName());
            RongIMHelper.INSTANCE.cacheGroupInfo(new com.ralteto.mobile.hhjz.ui.conversation.bean.GroupInfo(groupInfo.getGroupId(), groupInfo.getUserId(), groupInfo.getName(), groupInfo.getPortraitUrl()));
        }
    };

    /**
     * Receives the result of getGroupInfo, requested by fetchGroupInfo, and refreshes the group's
     * name and portrait in the IM layer.
     */
    private final Observer<GroupInfo> groupObserver = groupInfo -> {
        if (groupInfo != null) {
            RongIMHelper.INSTANCE.updateGroupInfo(groupInfo.getGroupId(), groupInfo.getName(), groupInfo.getPortraitUrl());
        }
    };

    /**
     * Family info arrives from FamilyImViewModel and is shown in IM as a group whose id is the
     * family number, with the family name and cover as its title and portrait.
     */
    private final Observer<FamilyInfo> familyObserver = familyInfo -> {
        if (familyInfo != null) {
            RongIMHelper.INSTANCE.updateGroupInfo(familyInfo.getFamilyNo(), familyInfo.getFamilyName(), familyInfo.getFamilyCover());
        }
    };

    /**
     * Answers fetchImUserInfo: the user's nick and avatar are pushed to the IM layer, and the
     * whole IMUser is serialised to JSON and passed as the extra payload.
     */
    private final Observer<IMUser> imUserObserver = imUser -> {
        if (imUser != null) {
            RongIMHelper.INSTANCE.updateUserInfo(imUser.getUserId(), imUser.getNick(), Uri.parse(imUser.getHeadImg()), JsonUtils.toJson(imUser));
        }
    };

    /**
     * Kept as a field so that the same instance can be removed in unregisterObservers; a fresh
     * lambda would not match the registered one.
     */
    private final Observer<RecommendFamily> recommendFamilyObserver = recommendFamily -> joinRecommendedFamily(recommendFamily);

    /**
     * At most one launch action runs: an intent that came from UnLockGestureActivity shows the
     * gesture-reset dialog, and only otherwise is a non-empty Umeng extra routed to a page.
     */
    private void handleLaunchIntent(FragmentActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.hasExtra("intent_from") && TextUtils.equals(UnLockGestureActivity.class.getSimpleName(), intent.getStringExtra("intent_from"))) {
                showGestureSetupDialog(activity);
            } else if (intent.hasExtra("intent_umeng_type") && !TextUtils.isEmpty(intent.getStringExtra("intent_umeng_type"))) {
                openUmengPage(activity);
            }
        }
    }

    /**
     * Picks the navigator delegate from the login state at the time the lifecycle reports
     * creation: logged-in users get OrderNavigator, everyone else LoginNavigator.
     */
    private void registerStateCallback() {
        if (CurrentUser.isLoggedIn()) {
            AuthNavigator.getInstance().setDelegate(new OrderNavigator());
        } else {
            AuthNavigator.getInstance().setDelegate(new LoginNavigator());
        }
    }

    /**
     * Reads the push payload JSON from the "push_data" extra; an empty extra or unparseable JSON
     * does nothing.
     */
    private void handlePushMessage(FragmentActivity activity) {
        String pushMsg = activity.getIntent().getStringExtra("push_data");
        LogUtils.logDebug("HomeActivity", "pushMsg:" + pushMsg);
        if (TextUtils.isEmpty(pushMsg)) return;
        PushBean bean = JsonUtils.fromJson(pushMsg, PushBean.class);
        if (bean == null) return;
        // A non-empty link wins and is handled as a scheme; otherwise the page is chosen by
        // ddjz_action, with ddjz_target as its URL and the raw push JSON passed along as the
        // bridge parameter.
        if (!TextUtils.isEmpty(bean.link)) {
            IntentHelper.handleScheme(activity, bean.link);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(BrowserActivity.URL_KEY, bean.ddjz_target);
            bundle.putString(Constants.BRIDGE2_PARAM, pushMsg);
            NativePageRouter.openPage(activity, bean.ddjz_action, bundle);
        }
    }

    /**
     * Restores the two Qiniu token/domain pairs (normal and security) from the "qiniu_token"
     * preferences. A pair is used only when both its token and its domain are non-empty; if either
     * is missing, that pair alone is fetched again from the server.
     */
    private void refreshQiniuTokens() {
        String qiniuToken = SpUtils.getByName("qiniu_token").getString("qiniu_token", "");
        String tokenDomain = SpUtils.getByName("qiniu_token").getString("qiniu_token_domain", "");
        if (TextUtils.isEmpty(qiniuToken) || TextUtils.isEmpty(tokenDomain)) {
            fetchQiniuToken();
        } else {
            QiniuUploader.getInstance().setUploadToken(qiniuToken);
            QiniuUploader.getInstance().setDomain(tokenDomain);
        }
        String qiniuSecurityToken = SpUtils.getByName("qiniu_token").getString("qiniu_security_token", "");
        String qiniuSecurityDomain = SpUtils.getByName("qiniu_token").getString("qiniu_security_domain", "");
        if (TextUtils.isEmpty(qiniuSecurityToken) || TextUtils.isEmpty(qiniuSecurityDomain)) {
            fetchSecurityQiniuToken();
        } else {
            QiniuUploader.getInstance().setSecurityToken(qiniuSecurityToken);
            QiniuUploader.getInstance().setSecurityDomain(qiniuSecurityDomain);
        }
        // Runs right away, without waiting for either fetch, so the domain comes from whatever
        // online config is present now.
        AppContextHolder.setQiniuDomain(OnlineConfig.getInstance().getQinNiuDomain());
    }

    private void runStartupCheck(FragmentActivity activity) {
        DialogHelper helper = new DialogHelper(activity);
        helper.showStarCertificateDialog();
    }

    /**
     * The three IM modules start first and bindViewModels runs last inside the same try. An
     * exception from any of them is only logged, which leaves the view models null;
     * observeRecommendFamilies checks for that case.
     */
    private void initImModules(FragmentActivity activity) {
        try {
            RongIMHelper.INSTANCE.initRongIm();
            VoiceCallHelper.INSTANCE.init(activity);
            OrderHelper.INSTANCE.init(activity);
            bindViewModels(activity);
        } catch (Exception e) {
            LogUtils.logError("HomeDataHelper", "initImModules error:" + e);
        }
    }

    /**
     * Shows the notification-off tip on at most two launches, counted in the "global" preference
     * "notify_permission". Example: stored 0 with notifications off shows the tip, and confirm or
     * cancel stores 1; the next launch stores 2; from then on the tip never shows. Closing the
     * dialog any other way stores nothing, so that launch is not counted.
     */
    private void showNotifyPermissionTip(FragmentActivity activity) {
        int notify_permission = SpUtils.getByName("global").getInt("notify_permission", 0);
        if (notify_permission < 2) {
            // The tip is shown only when getNotificationStatus returns exactly 1; any other status
            // skips it without changing the counter.
            boolean notificationsDisabled = DeviceUtil.getNotificationStatus() == 1;
            if (notificationsDisabled) {
                notify_permission++;
                TipDialog tipDialog = new TipDialog();
                tipDialog.setTitle("无法收到对方的消息通知");
                tipDialog.setMessage("你关闭了通知，对方给你发消息时你将无法收到消息通知，去设置开启吧^_^");
                tipDialog.setNegativeText("取消", true);
                tipDialog.setPositiveText("去开启", true);
                // Copied into an effectively final local so that both dialog listeners can capture
                // the increased count.
                int finalNotify_permission = notify_permission;
                tipDialog.setConfirmListener(v -> {
                    SpUtils.getByName("global").putInt("notify_permission", finalNotify_permission);
                    DeviceUtil.openNotificationSettings(activity);
                });
                tipDialog.setCancelListener(new TipDialog.CancelListener() {
                    @Override
                    public void onCancelled() {
                        SpUtils.getByName("global").putInt("notify_permission", finalNotify_permission);
                    }
                });
                tipDialog.show(activity.getSupportFragmentManager(), TipDialog.class.getName());
            }
        }
    }


    /**
     * Starts the Kepler and Alibc trade SDKs asynchronously on the application instance. Success
     * and failure are only logged, so a failed start does not stop the home screen.
     */
    private void initThirdPartySdk() {
        // The app UUID is read or created here and passed to Kepler as its device identifier.
        String appUUID = AppUtil.getOrCreateAppUuid();
        KeplerApiManager.asyncInitSdk(QnApplication.instance, PreferenceKeys.firstAppKey, PreferenceKeys.secondAppKey, appUUID, new AsyncInitListener() {
            @Override
            public void onFailure() {
                LogUtils.logError("QnApplication", "Kepler asyncInitSdk 授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
            }

            @Override
            public void onSuccess() {
                LogUtils.logInfo("QnApplication", "Kepler asyncInitSdk onSuccess ");
            }
        });
        AlibcTradeSDK.asyncInit(QnApplication.instance, new AlibcTradeInitCallback() {
            private static final long serialVersionUID = 4146404560926840785L;

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.logDebug("AlibcTradeSDK", "AlibcTradeSDK asyncInitSdk 授权失败,code:" + code + " msg:" + msg);
            }

            @Override
            public void onSuccess() {
                Log.d("AlibcTradeSDK", "AlibcTradeSDK asyncInit success");
                MemberSDK.turnOnDebug();
            }
        });
    }

    /**
     * Requests every member of the recommended family's group; the answer comes back through the
     * family view model, not here.
     */
    private void joinRecommendedFamily(RecommendFamily recommendFamily) {
        familyImViewModel.getAllFamilyMember(recommendFamily.getFamilyId(), recommendFamily.getGroupNo());
    }

    /**
     * observeForever registrations are not removed by any lifecycle, so each of the five observers
     * has to be detached here or it would keep this helper and the view models alive after the
     * activity is gone.
     */
    private void unregisterObservers() {
        conversationViewModel.getImUserData().removeObserver(imUserObserver);
        conversationViewModel.getGroupInfoData().removeObserver(groupObserver);
        familyMainViewModel.getMyFamilyInfo().removeObserver(recommendFamilyObserver);
        conversationViewModel.getGroupUserInfoData().removeObserver(conversationGroupObserver);
        familyImViewModel.getFamilyInfo().removeObserver(familyObserver);
    }

    /**
     * The update helper observes the activity's lifecycle itself; the version check starts right
     * after it is registered.
     */
    private void checkAppUpdate(FragmentActivity activity) {
        UpdateAppHelper updateAppHelper = new UpdateAppHelper(activity);
        activity.getLifecycle().addObserver(updateAppHelper);
        updateAppHelper.checkAppVersion();
    }

    /**
     * Called by RongIMHelper as its user-info provider. Ids that start with F/f or Y/y are
     * skipped, and any other id triggers getIMUserInfo, whose answer reaches imUserObserver.
     * Example: "F12" is ignored and "u12" is fetched. The method returns null to the Kotlin
     * caller.
     */
    private Unit fetchImUserInfo(String id) {
        Log.d("HomeActivity", "getIMUserInfo:" + id);
        // ids starting with F/f or Y/y are not looked up here
        boolean flag = false;
        boolean color = false;
        if (id.startsWith("F") || id.startsWith("f")) {
            flag = true;
        }
        if (id.startsWith("Y") || id.startsWith("y")) {
            color = true;
        }
        if (!flag && !color) {
            conversationViewModel.getIMUserInfo(id);
        }
        return null;
    }

    /**
     * Group-info provider for RongIMHelper, using the same prefix rule: "y7" is skipped, while
     * "g7" is fetched together with the name that UserNameResolver gives for that id.
     */
    private Unit fetchGroupInfo(String groupId) {
        Log.d("HomeActivity", "getGroupInfo--groupId:" + groupId);
        boolean flag = false;
        boolean color = false;
        if (groupId.startsWith("F") || groupId.startsWith("f")) {
            flag = true;
        }
        if (groupId.startsWith("Y") || groupId.startsWith("y")) {
            color = true;
        }
        if (!flag && !color) {
            String fri = UserNameResolver.Companion.resolveName(groupId);
            conversationViewModel.getGroupInfo(groupId, fri);
        }
        return null;
    }

    /**
     * Group-member provider; a null groupId does nothing, and an F/f or Y/y prefix skips the
     * lookup just as in the other providers.
     */
    private Unit fetchGroupUserInfo(String groupId, String userId) {
        Log.d("HomeActivity", "getGroupUserInfo--groupId:" + groupId + ",userId:" + userId);
        if (groupId != null) {
            boolean flag = false;
            boolean color = false;
            if (groupId.startsWith("F") || groupId.startsWith("f")) {
                flag = true;
            }
            if (groupId.startsWith("Y") || groupId.startsWith("y")) {
                color = true;
            }
            if (!flag && !color) {
                conversationViewModel.getGroupUserInfo(groupId, userId);
            }
        }
        return null;
    }

    /**
     * The view models are scoped to the activity, so the home screen's fragments that ask the same
     * activity get the same instances and their results. The observers are attached before the
     * providers are installed, so answers to the first IM lookups are not missed.
     */
    private void bindViewModels(FragmentActivity activity) {
        conversationViewModel = new ViewModelProvider(activity).get(ConversationViewModel.class);
        familyImViewModel = new ViewModelProvider(activity).get(FamilyImViewModel.class);
        familyMainViewModel = new ViewModelProvider(activity).get(FamilyMainViewModel.class);
        conversationViewModel.getImUserData().observeForever(imUserObserver);
        conversationViewModel.getGroupInfoData().observeForever(groupObserver);
        conversationViewModel.getGroupUserInfoData().observeForever(conversationGroupObserver);
        familyImViewModel.getFamilyInfo().observeForever(familyObserver);
        RongIMHelper.INSTANCE.setUserInfoProvider(this::fetchImUserInfo);
        RongIMHelper.INSTANCE.setGroupInfoProvider(this::fetchGroupInfo);
        // A lambda with two arguments is needed because this provider receives both the group id
        // and the user id.
        RongIMHelper.INSTANCE.setGroupUserInfoProvider((groupId, userId) -> fetchGroupUserInfo(groupId, userId));
    }

    /**
     * Lazy creation with no locking; callers are expected to use it from the main thread.
     */
    public static HomeDataHelper getInstance() {
        if (instance == null) {
            instance = new HomeDataHelper();
        }
        return instance;
    }

    /**
     * The order matters. The lifecycle observer is added first so that onDestroy can clean up.
     * initImModules must run before observeRecommendFamilies, which needs familyMainViewModel.
     * loadHomeData(0) starts the server sync with no delay.
     */
    public void initHome(HomeActivity context) {
        // Uses the static instance field rather than this, so getInstance must have been called
        // before initHome. Adding an observer to an already created lifecycle immediately replays
        // ON_CREATE, which runs registerStateCallback.
        context.getLifecycle().addObserver(instance);
        handleLaunchIntent(context);
        DeviceInfoHelper.iniCache(context);
        CurrentUser.recordAppVersion();
        checkAppUpdate(context);
        handlePushMessage(context);
        runStartupCheck(context);
        showNotifyPermissionTip(context);
        loadPlatformConfig();
        refreshQiniuTokens();
        initImModules(context);
        downloadEmoticons();
        // Clears the unread-contact counters before loadHomeData reloads contacts and theaters.
        ContactUnReadMessageHelper.INSTANCE.clear();
        loadHomeData(0);
        observeRecommendFamilies();
    }

    /**
     * Skips silently when initImModules failed before the view models were bound. Otherwise it
     * requests the user's family and observes the result, which leads to joinRecommendedFamily.
     */
    private void observeRecommendFamilies() {
        if (familyMainViewModel == null) return;
        familyMainViewModel.getMyFamily();
        familyMainViewModel.getMyFamilyInfo().observeForever(recommendFamilyObserver);
    }

    /**
     * Subscribes to all twelve load observables at once; each swallows its own errors into false,
     * so one failing request does not cancel the others. delay postpones only the emissions
     * reaching the subscriber, not the requests themselves. The subscriber's onNext runs once for
     * every Boolean emitted, so the elapsed time is logged once per source that emits.
     * loadCurrencyRates may emit nothing at all.
     */
    public void loadHomeData(long delay) {
        if (dataLoading) {
            return;
        }
        dataLoading = true;
        long s = System.currentTimeMillis();
        Disposable disposable = Observable.mergeArray(loadUserInfo(), loadOnlineParams(), loadUserStarsAndTheaters(),
                loadAllCurrency(), loadRoles(), loadMailAndDots(), loadStarOnlineParams(), loadUserUpgradeState(),
                loadCurrencyRates(), loadChargeProtocols(), submitDeviceInfo(), loadAdSplashImages())
                .delay(delay, TimeUnit.MILLISECONDS)
                .doFinally(() -> dataLoading = false)
                .subscribe(aBoolean -> {
                    Log.d("HomeDataHelper", "complete:" + (System.currentTimeMillis() - s));
                }, throwable -> {
                    Log.d("HomeDataHelper", "error");
                });
        disposables.add(disposable);
    }

    /**
     * Fetches the platform parameters and stores them in PlatformConfigHolder before either
     * callback runs, because doOnNext comes first in the chain. When encrypt is 1 the data is
     * AES-decrypted and the decrypted JSON is also saved under "platform_config"; any other value
     * is parsed as is and not saved. A result that is not successful clears the holder to null.
     */
    public void loadPlatformConfig() {
        RetrofitManager.getInstance().getAuthApi().getElePlatformParams()
                .doOnNext(new Consumer<HttpResult<String>>() {
                    @Override
                    public void accept(HttpResult<String> result) throws Exception {
                        if (result.success) {
                            if (result.encrypt == 1) {
                                String platformConfig = AesCipher.decryptWithDefaults(result.data);
                                SpUtils.getByName("global").putString("platform_config", platformConfig);
                                PlatformConfig config = JsonUtils.fromJson(platformConfig, PlatformConfig.class);
                                PlatformConfigHolder.setConfig(config);
                                LogUtils.logDebug("SplashPresenter", "getPlatformConfig success1:" + config);
                            } else {
                                PlatformConfig config = JsonUtils.fromJson(result.data, PlatformConfig.class);
                                PlatformConfigHolder.setConfig(config);
                                LogUtils.logDebug("SplashPresenter", "getPlatformConfig success0:" + result.data);
                            }
                        } else {
                            PlatformConfigHolder.setConfig(null);
                            LogUtils.logDebug("SplashPresenter", "getPlatformConfig fail:" + result.message);
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<String>() {

                    // Whatever the outcome, the third-party SDKs are started only after the config
                    // request finishes, so they start after the holder has been set or cleared.
                    @Override
                    protected void onFailure(String message) {
                        PlatformConfigHolder.setConfig(null);
                        initThirdPartySdk();
                    }

                    @Override
                    protected void onSuccess(String data) {
                        initThirdPartySdk();
                    }
                });
    }

    /**
     * Downloads an emoticon package only when the online config reports a new one; otherwise the
     * URL is empty and nothing happens.
     */
    public void downloadEmoticons() {
        String url = OnlineConfig.getInstance().hasNewIconPackage() ? OnlineConfig.getInstance().getIconPackageUrl() : "";
        if (TextUtils.isEmpty(url)) return;
        final File tempFile = HelperRegistry.getEmoticonRepository().getTempFile();
        // An existing temp file is deleted so that the download writes a fresh file.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        DownloadClient.getInstance().downloadFile(url, tempFile.getAbsolutePath(), new DownloadClient.DownloadListener2() {
            @Override
            public void onStart() {
                LogUtils.logDebug("getEmoticons", "onStart");
            }

            @Override
            public void onProgress(int progress) {
                LogUtils.logDebug("getEmoticons", "onProgress:" + progress);
            }

            // Download errors are only logged; the current emoticons stay in place and no retry
            // happens.
            @Override
            public void onError(String error) {
                LogUtils.logDebug("getEmoticons", "onError:" + error);
            }

            // The package is unzipped into the emoticon directory only after the download
            // completes.
            @Override
            public void onCompleted() {
                File emoticonFile = HelperRegistry.getEmoticonRepository().getEmoticonDir();
                AppFileUtils.unzipFile(tempFile, emoticonFile.getPath());
            }
        });
    }

    /**
     * Requests the "normal" upload token. The body is parsed in doOnNext: data.upload_token and
     * data.domain are saved to the "qiniu_token" preferences and set on the uploader.
     * refreshQiniuTokens reads those same keys on the next launch.
     */
    public void fetchQiniuToken() {
        RetrofitManager.getInstance().getAuthApi().getUploadTokenForScene("normal")
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            String responseBodyString = responseBody.string();
                            JSONObject jsonObject = new JSONObject(responseBodyString).getJSONObject("data");
                            String qiniuToken = jsonObject.getString("upload_token");
                            String qiniuDomain = jsonObject.getString("domain");
                            SpUtils.getByName("qiniu_token").putString("qiniu_token", qiniuToken);
                            SpUtils.getByName("qiniu_token").putString("qiniu_token_domain", qiniuDomain);
                            QiniuUploader.getInstance().setDomain(qiniuDomain);
                            QiniuUploader.getInstance().setUploadToken(qiniuToken);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<ResponseBody>() {

                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug("HomePresenter", "getQiNiuToken error:" + message);
                    }

                    @Override
                    protected void onSuccess(ResponseBody data) {
                        LogUtils.logDebug("HomePresenter", "getQiNiuToken onSuccess");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Same steps as fetchQiniuToken, but for the "video" scene; it fills the security token and
     * domain keys and the uploader's security fields.
     */
    public void fetchSecurityQiniuToken() {
        RetrofitManager.getInstance().getAuthApi().getUploadTokenForScene("video")
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        try {
                            String responseBodyString = responseBody.string();
                            JSONObject jsonObject = new JSONObject(responseBodyString).getJSONObject("data");
                            String qiniuToken = jsonObject.getString("upload_token");
                            String qiniuDomain = jsonObject.getString("domain");
                            SpUtils.getByName("qiniu_token").putString("qiniu_security_token", qiniuToken);
                            SpUtils.getByName("qiniu_token").putString("qiniu_security_domain", qiniuDomain);
                            QiniuUploader.getInstance().setSecurityToken(qiniuToken);
                            QiniuUploader.getInstance().setSecurityDomain(qiniuDomain);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                    }
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver<ResponseBody>() {

                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug("HomePresenter", "getSecurityQiNiuToken error:" + message);
                    }

                    @Override
                    protected void onSuccess(ResponseBody data) {
                        LogUtils.logDebug("HomePresenter", "getSecurityQiNiuToken onSuccess");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Connectivity is checked when the method is called, not when the observable is subscribed to;
     * when offline it returns false without making a request.
     */
    public Observable<Boolean> submitDeviceInfo() {
        boolean connected = NetworkUtils.isNetworkConnected(QnApplication.getInstance());
        if (!connected) {
            LogUtils.logError("HomePresenter", "submitDeviceInfo 网络错误");
            return Observable.just(false);
        }
        // The device info is gathered inside create, so the work runs on the io scheduler set at
        // the end of the chain, not on the caller's thread.
        return Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
            // 获取设备信息
            Map<String, String> data = DeviceInfoHelper.getRequestMap(DeviceInfoHelper.getDeviceInfo(QnApplication.instance));
            emitter.onNext(data);
            emitter.onComplete();
        }).flatMap(new Function<Map<String, String>, ObservableSource<HttpResult<Void>>>() {
            @Override
            public ObservableSource<HttpResult<Void>> apply(Map<String, String> map) {
                return RetrofitManager.getInstance().getAuthApi().uploadDeviceInfo(map);
            }
        }).map(new Function<HttpResult<Void>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<Void> result) {
                Log.d("HomeDataHelper", "submitDeviceInfo--11");
                // Emits the server's success flag; any exception along the chain becomes false.
                return result.success;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Clears the stored mails first and then requests the unread letters. A successful response
     * stores the letter texts and saves the new mail list; that save is a separate subscription
     * and is not awaited. The result is paired with the user-tips request, whose success syncs the
     * red-dot state.
     */
    public Observable<Boolean> loadMailAndDots() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            HelperRegistry.getDDMailRepository().clearDDMails();
            emitter.onNext(true);
        }).flatMap((Function<Boolean, ObservableSource<HttpResult<DDMailWrapper>>>) objectHttpResult -> RetrofitManager.getInstance().getAuthApi().getDGPostOfficeLetterUnread()).doOnNext(new Consumer<HttpResult<DDMailWrapper>>() {
            @Override
            public void accept(HttpResult<DDMailWrapper> result) {
                if (result != null && result.success && result.data != null) {
                    HelperRegistry.getDDMailRepository().setFutureTexts(result.data.pointText, result.data.futureText, result.data.futureLastTime, result.data.giftText);
                    HelperRegistry.getDDMailRepository().saveDDMails(result.data.list).compose(RxSchedulers.applySchedulers()).subscribe();
                }
            }
        }).subscribeOn(Schedulers.io()).zipWith(RetrofitManager.getInstance().getAuthApi().getUserTips().doOnNext(new Consumer<HttpResult<List<DotEntity>>>() {
                    @Override
                    public void accept(HttpResult<List<DotEntity>> result) {
                        if (result.success) {
                            HelperRegistry.getDotHelper().syncDots(result.data);
                        }
                    }
                }).subscribeOn(Schedulers.io()),
                (result1, result2) -> new StarMailAndDotListResult(result1.success, result2.success)).map(new Function<StarMailAndDotListResult, Boolean>() {
            @Override
            public Boolean apply(StarMailAndDotListResult result) {
                Log.d("HomeDataHelper", "getStarMailAndDotList--6,thread:" + Thread.currentThread().getName());
                if (result == null) {
                    return false;
                }
                // A successful mail load posts the sticky ClearEvent2; ReloadEvent is posted only
                // when the mail load failed and the dot load succeeded, so at most one event is
                // posted.
                if (result.getMailSuccess()) {
                    EventBusHelper.postStickyEvent(new ClearEvent2());
                } else if (result.getDotSuccess()) {
                    EventBusHelper.postEvent(new ReloadEvent());
                }
                return false;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        });
    }

    /**
     * The confirm listener is set after show, before the user can tap; confirming opens
     * GestureActivity with is_init set to true.
     */
    public void showGestureSetupDialog(FragmentActivity activity) {
        TipDialog tipDialog = new TipDialog();
        tipDialog.setTitle("提示");
        tipDialog.setMessage("之前设置手势密码已经失效");
        tipDialog.setNegativeText("稍后设置", true);
        tipDialog.setPositiveText("立即设置", true);
        tipDialog.show(activity.getSupportFragmentManager(), TipDialog.class.getName());
        tipDialog.setConfirmListener(view -> {
            Intent intent = new Intent(activity, GestureActivity.class);
            intent.putExtra("is_init", true);
            activity.startActivity(intent);
        });
    }

    /**
     * Opens the native page with the Umeng extra as its URL; the action name is fixed.
     */
    public void openUmengPage(FragmentActivity activity) {
        String umengData = activity.getIntent().getStringExtra("intent_umeng_type");
        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.URL_KEY, umengData);
        NativePageRouter.openPage(activity, "openNativePage", bundle);
    }

    /**
     * Only the success flag of the upgrade-state request is used; the IsUpgrade data is not read
     * here.
     */
    public Observable<Boolean> loadUserUpgradeState() {
        return RetrofitManager.getInstance().getCommonApi().getUserUpgradeState().map(new Function<HttpResult<IsUpgrade>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<IsUpgrade> result) {
                Log.d("HomeDataHelper", "getUserIsUpdate--8");
                return result.success;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Fetches currency rates at most once a day. The stored "currencyRate_update_time" string is
     * compared with today's day formatted as yyyy-MM-dd. If they are equal, the filter drops the
     * value and the observable completes without emitting; if the key is missing or holds an older
     * day, the rates are requested.
     */
    public Observable<Boolean> loadCurrencyRates() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            String oldDay = SpUtils.getByName("global").getString("currencyRate_update_time");
            String newDay = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            LogUtils.logDebug("getCurrencyRate", "oldDay:" + oldDay + "--newDay:" + newDay);
            if (!Objects.equals(oldDay, newDay)) {
                emitter.onNext(true);
            } else {
                emitter.onNext(false);
            }
            emitter.onComplete();
        }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean aBoolean) {
                return aBoolean;
            }
        }).flatMap(new Function<Boolean, ObservableSource<HttpResult<List<CurrencyRate>>>>() {
            @Override
            public ObservableSource<HttpResult<List<CurrencyRate>>> apply(Boolean aBoolean) {
                LogUtils.logDebug("getCurrencyRate", "getCurrencyRate");
                return RetrofitManager.getInstance().getAuthApi().getCurrencyRate(0);
            }
        }).map(new Function<HttpResult<List<CurrencyRate>>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<List<CurrencyRate>> result) {
                Log.d("HomeDataHelper", "getCurrencyRate--9");
                if (result.success && result.data != null) {
                    // The day is recorded only after a successful response with data, so a failed
                    // fetch is tried again on the next load the same day. The rate save runs as
                    // its own subscription.
                    SpUtils.getByName("global").putString("currencyRate_update_time", TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                    HelperRegistry.getCurrencyRateRepository().saveRatesRx(result.data)
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe();
                    return true;
                }
                return false;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Requests the splash images and caches only the first entity whose isUse is true. Example:
     * with entries [off, on, on], only the second is saved. A list with no usable entry, or an
     * empty list, emits false.
     */
    public Observable<Boolean> loadAdSplashImages() {
        return RetrofitManager.getInstance().getAuthApi().getCoopenIcon("").map(new Function<HttpResult<AdSplashImageWrapper>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<AdSplashImageWrapper> result) {
                Log.d("HomeDataHelper", "getAdSplashImageList--12");
                if (result.success && result.data != null && result.data.item != null && result.data.item.size() > 0) {
                    List<AdSplashImageEntity> loadScreenList = result.data.item;
                    for (AdSplashImageEntity entity : loadScreenList) {
                        if (entity.isUse()) {
                            AdSplashCache.saveSplashImage(entity);
                            return true;
                        }
                    }
                }
                return false;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The online parameters are stored as JSON under a key that ends with the current user id, so
     * each account keeps its own copy.
     */
    public Observable<Boolean> loadStarOnlineParams() {
        return RetrofitManager.getInstance().getAuthApi().getOnlineUserStars().map(new Function<HttpResult<StarOnlineParam>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<StarOnlineParam> result) {
                Log.d("HomeDataHelper", "getStarOnlineParams--7");
                if (result.success && result.data != null) {
                    SpUtils.getDefault().putString("online_param" + CurrentUser.getUserId(), JsonUtils.toJson(result.data));
                    return true;
                }
                return false;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * On success the server's user object replaces the stored current user through
     * CurrentUser.saveUser.
     */
    public Observable<Boolean> loadUserInfo() {
        return RetrofitManager.getInstance().getAuthApi().getUserInfo().map(new Function<HttpResult<UserResultWrapper>, Boolean>() {
                    @Override
                    public Boolean apply(HttpResult<UserResultWrapper> result) {
                        Log.d("HomeDataHelper", "getUserInfo--1");
                        if (result.success && result.data != null) {
                            CurrentUser.saveUser(result.data.getUser());
                            return true;
                        }
                        return false;
                    }
                }
        ).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Saves the online params as JSON under "online_result". Only after that is the Qiniu domain
     * read again from OnlineConfig. OnlineEvent then carries the new data to subscribers.
     */
    public Observable<Boolean> loadOnlineParams() {
        return RetrofitManager.getInstance().getAuthApi().getOnlineParams().map(new Function<HttpResult<OnLineBean>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<OnLineBean> result) {
                Log.d("HomeDataHelper", "getOnLineParams--2");
                if (result.success && result.data != null) {
                    SpUtils.getByName("online_result").putString("online_result", JsonUtils.toJson(result.data));
                    AppContextHolder.setQiniuDomain(OnlineConfig.getInstance().getQinNiuDomain());
                    EventBusHelper.postEvent(new OnlineEvent(result.data));
                    return true;
                }
                return false;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the contacts and theater requests in parallel and combines their first responses. The
     * combined star list holds the contact stars followed by every theater's stars. Theaters,
     * chapters and stars are each cleared and then saved again. Example: 3 contacts plus two
     * theaters with 2 stars each saves 7 stars.
     */
    public Observable<Boolean> loadUserStarsAndTheaters() {
        return Observable.zip(RetrofitManager.getInstance().getAuthApi().getChatContacts().subscribeOn(Schedulers.io()),
                RetrofitManager.getInstance().getAuthApi().getTheaterList().subscribeOn(Schedulers.io()),
                new BiFunction<HttpResult<StarWrapper>, HttpResult<TheaterWrapper>, Boolean>() {
                    @Override
                    public Boolean apply(HttpResult<StarWrapper> result, HttpResult<TheaterWrapper> result2) {
                        Log.d("HomeDataHelper", "getUserStars--3,thread:" + Thread.currentThread().getName());
                        List<UStar> stars = new ArrayList<>();
                        if (result != null && result.data.list != null) {
                            stars.addAll(result.data.list);
                        }
                        // The stores are rewritten only when the theater list is present.
                        // Otherwise CancelEvent is posted and false is returned, even if the
                        // contacts arrived, so the contact stars from this response are not saved.
                        if (result2 != null && result2.data.list != null) {
                            HelperRegistry.getTheaterStore().replaceAll(result2.data.list);
                            List<TheaterChapterEntity> chapterEntities = new ArrayList<>();
                            for (TheaterEntity theater : result2.data.list) {
                                if (theater != null) {
                                    stars.addAll(theater.getStars());
                                    chapterEntities.addAll(theater.getChapters());
                                }
                            }
                            HelperRegistry.getTheaterChapterStore().clearChapters();
                            HelperRegistry.getTheaterChapterStore().saveChapters(chapterEntities);
                            HelperRegistry.getUStarRepository().clearStars();
                            HelperRegistry.getUStarRepository().saveStars(stars);
                            return true;
                        }
                        EventBusHelper.postStickyEvent(new CancelEvent());
                        return false;
                    }
                }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        });
    }

    /**
     * Clears all stored currencies and then saves the full list together with the common
     * selection. The save is subscribed without a scheduler, so it runs on the thread that
     * delivered the response.
     */
    public Observable<Boolean> loadAllCurrency() {
        return RetrofitManager.getInstance().getAuthApi().getCurrencies()
                .map(new Function<HttpResult<CurrencyWrapper>, Boolean>() {
                    @Override
                    public Boolean apply(HttpResult<CurrencyWrapper> result) {
                        Log.d("HomeDataHelper", "getAllCurrency--4");
                        if (result.success && result.data != null) {
                            HelperRegistry.getCurrencyRepository().clearAll();

                            HelperRegistry.getCurrencyRepository().updateCommonSelection(result.data.all, result.data.commons).subscribe();
                            return true;
                        }
                        return false;
                    }
                }).onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(Throwable throwable) {
                        return false;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Saves the role list through the role helper when the request succeeds.
     */
    public Observable<Boolean> loadRoles() {
        return RetrofitManager.getInstance().getAuthApi().getRoles().map(new Function<HttpResult<RoleWrapper>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<RoleWrapper> result) {
                Log.d("HomeDataHelper", "getRoles--5");
                if (result.success && result.data != null) {
                    HelperRegistry.getRoleHelper().saveRoles(result.data.roles);
                    return true;
                }
                return false;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Builds a map from each config type to its content and saves it as JSON under
     * "recharge_protocol_info". If two configs share a type, the later one wins. A successful
     * response with a null list saves the JSON of an empty map and still counts as success.
     */
    public Observable<Boolean> loadChargeProtocols() {
        return RetrofitManager.getInstance().getAuthApi().getPowerCopyWriting("2,1,3").map(new Function<HttpResult<List<PowerCopyWritingConfig>>, Boolean>() {
            @Override
            public Boolean apply(HttpResult<List<PowerCopyWritingConfig>> listHttpResult) {
                Log.d("HomeDataHelper", "getChargeProtocolList--10");
                if (listHttpResult.success) {
                    List<PowerCopyWritingConfig> list = listHttpResult.data;
                    Map<Object, Object> powerMap = new HashMap<>();
                    if (list != null) {
                        for (PowerCopyWritingConfig config : list) {
                            powerMap.put(config.getType(), config.getContent());
                        }
                    }
                    String protocolJson = JsonUtils.toJson(powerMap);
                    SpUtils.getDefault().putString("recharge_protocol_info", protocolJson);
                    return true;
                }
                return false;
            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            @Override
            public Boolean apply(Throwable throwable) {
                return false;
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Also runs right away when initHome adds the observer after the activity was created, because
     * the lifecycle replays ON_CREATE.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        registerStateCallback();
    }

    /**
     * Clearing the disposables stops a running loadHomeData, and resetting dataLoading allows the
     * next helper's first load. Nulling instance makes getInstance build a new helper.
     * Subscriptions started by the config and token requests are not in disposables and keep
     * running.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        disposables.clear();
        unregisterObservers();
        dataLoading = false;
        instance = null;
    }

    /**
     * Like onPause, onStart and onStop below, this only forwards to the default implementation and
     * adds no behaviour.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

}

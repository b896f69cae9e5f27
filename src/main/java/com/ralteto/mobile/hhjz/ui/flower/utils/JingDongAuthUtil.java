/*
 * Drives opening a JD product link from inside the app. openUrl checks app login and then asks the
 * Kepler SDK for the JD login state through KeplerActionCallback. An error there goes through
 * loginThenOpen and KeplerLoginListener to interactive login, and success on either path reaches
 * handleAuthResult on the main thread. handleAuthResult uploads the link through FlowerViewModel
 * and branches into a busy toast, a manual-match tip, an immediate open, or a delayed no-reward
 * dialog. jdLinkMode is written by openUrl and read later by the asynchronous steps, and the
 * lifecycle observer lets onDestroy close dialogs and cancel timers.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.constant.PreferenceKeys;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.flower.FlowerViewModel;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.dialog.JumpLoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.dialog.MarkTagLoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 京东授权、查单与商品详情页跳转工具类
 */
public class JingDongAuthUtil implements DefaultLifecycleObserver {

    /**
     * Log tag, also used by KeplerActionCallback and KeplerLoginListener.
     */
    static final String TAG = "JingDongAuthUtil";

    /**
     * Invoked when a URL is not handled by the JD flow: it is not a JD link, or it is not an item
     * URL outside link mode.
     */
    public interface AuthFallbackCallback {
        void onFallback();
    }

    /**
     * Package-visible because NoRewardTimerConsumer and NoRewardChoiceCallback read it to show
     * dialogs and start activities.
     */
    FragmentActivity activity;
    private FlowerViewModel viewModel;
    private JumpLoadingDialog loadingDialog;
    private Disposable timerDisposable;
    private Disposable dismissDisposable;
    /**
     * Shared with NoRewardTimerConsumer, which dismisses it before showing the no-reward dialog.
     */
    MarkTagLoadingDialog markTagDialog;
    NoRewardGoodsDialog noRewardDialog;
    private TipDialog tipDialog;
    /**
     * Set on each openUrl call. When true, handleAuthResult queries without the item-URL check and
     * openJdItem passes the URL unchanged. When false, the item id is parsed out first.
     */
    private boolean jdLinkMode;
    private AuthFallbackCallback authCallback;
    private Disposable noRewardDisposable;

    /**
     * The ViewModel is scoped to the activity, so this helper shares one FlowerViewModel with
     * anything else obtaining it from the same activity.
     */
    public JingDongAuthUtil(FragmentActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
        viewModel = new ViewModelProvider(activity).get(FlowerViewModel.class);
    }

    /**
     * Confirming the manual-match tip opens the product page for the uploaded order's URL.
     */
    private void onTipConfirmed(OrdersUpload orders, String content) {
        openJdItem(orders.url);
    }

    /**
     * 显示加载框，3s 后拉起京东商品详情页。
     * 配置 KeplerAttachParameter 后调用 KeplerApiManager.openItemDetailsPage。
     */
    final void openJdItem(String url) {
        // The loading dialog is created lazily and reused across calls until dispose() clears it.
        if (loadingDialog == null) {
            loadingDialog = new JumpLoadingDialog(activity, 2);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Cancelling the pending timer means rapid repeated calls open only one page, for the last
        // URL, 3 s after the last call.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    try {
                        KeplerAttachParameter parameter = new KeplerAttachParameter();
                        // The back-tag id and the current user id as customer info are set before
                        // every open.
                        KeplerGlobalParameter.getSingleton().setJDappBackTagID(PreferenceKeys.thirdPartyAppKey);
                        parameter.setCustomerInfo(String.valueOf(CurrentUser.getUserId()));
                        // With jdLinkMode false the URL is reduced by JdUrlUtil.parseItemId before
                        // being passed on. With jdLinkMode true the original URL is used as is.
                        String itemUrl = !jdLinkMode ? JdUrlUtil.parseItemId(url) : url;
                        KeplerApiManager.getWebViewService()
                                .openItemDetailsPage(itemUrl, parameter, activity, new OpenAppAction() {
                                    @Override
                                    public void onStatus(int status) {
                                        // 无需处理状态回调
                                    }
                                }, 15);
                    } catch (Exception e) {
                        // By this point the loading dialog is already dismissed, so a failure is
                        // only printed and the user sees no page.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 有返利商品：打开商品详情页，并在 1s 后关闭标记弹窗。
     */
    private void onRewardOrder(OrdersUpload orders) {
        // On a reward result the page opens after the 3 s delay, and the mark-tag dialog is closed
        // after 1 s.
        openJdItem(orders.url);
        scheduleDismissLoading();
    }

    /**
     * 显示标记订单加载弹窗（未在显示时）
     */
    private void showMarkTagDialog() {
        if (markTagDialog == null) {
            markTagDialog = new MarkTagLoadingDialog(1);
        }
        // getDialog() is null until the fragment has been shown, so this check also covers the
        // first show.
        if (markTagDialog.getDialog() == null || !markTagDialog.getDialog().isShowing()) {
            markTagDialog.show(activity.getSupportFragmentManager(), "markTag");
        }
    }

    /**
     * 1s 后弹出无返利商品对话框
     */
    private void scheduleNoRewardDialog(OrdersUpload orders) {
        // The field is replaced on each call. onDestroy cancels only the most recent no-reward
        // timer.
        noRewardDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()
                ).subscribe(new NoRewardTimerConsumer(this, orders));
    }

    private void showNotInMainLibTip(OrdersUpload orders) {
        // The dialog is reused. Title, texts and buttons are reset on every call so a reused
        // instance shows this tip.
        if (tipDialog == null) {
            tipDialog = new TipDialog();
        }
        tipDialog.setTitle("下单后需手动匹配订单");
        tipDialog.setMessage("该商品购买成功后,请点击订单总额-手动找回订单将购买信息同步到叨叨,方便返利到账");
        tipDialog.setPositiveText("好的,我知道了", true);
        tipDialog.setNegativeText("", false);
        // isAdded prevents a second show while the same fragment is already attached.
        if (!tipDialog.isAdded()) {
            tipDialog.show(activity.getSupportFragmentManager(), "notInMindLib");
        }
        // The listener is rebound on every call, so confirming acts on the latest orders passed
        // in.
        tipDialog.setConfirmListener(s -> onTipConfirmed(orders, s));
    }

    /**
     * 京东登录状态确认后：京东链接模式或商品链接时查单，否则回调 fallback。
     */
    final void handleAuthResult(String url, AuthFallbackCallback callback) {
        // Link mode and item URLs both go to queryOrders. Anything else goes to the fallback, and
        // with a null callback nothing happens.
        if (jdLinkMode) {
            queryOrders(url);
        } else if (JdUrlUtil.isItemUrl(url)) {
            queryOrders(url);
        } else if (callback != null) {
            callback.onFallback();
        }
    }

    private void dismissMarkTagDialog() {
        // dismissAllowingStateLoss avoids an exception when dismissing after the activity has
        // saved its state.
        if (markTagDialog != null && markTagDialog.isAdded()) {
            markTagDialog.dismissAllowingStateLoss();
        }
    }

    // ========== Busines Methods ==========

    /**
     * 查询京东商品信息，并按结果分发：接口繁忙、不在主库、有返利、无返利。
     */
    private void queryOrders(String url) {
        // The result is observed with the activity as lifecycle owner, and each call attaches a
        // new observer. Results whose data is null are ignored.
        viewModel.uploadOrders("jd", url).observe(activity, ordersUploadBean -> {
            OrdersUpload bean = ordersUploadBean.getData();
            if (bean == null) {
                return;
            }
            if (bean.isBusy()) {
                ToastUtils.showToast("淘宝接口繁忙,请稍后重试");
                // The busy branch closes the mark-tag dialog after 1 s, the same as the reward
                // branch.
                scheduleDismissLoading();
            } else if (bean.isNotInMainLib()) {
                // The mark-tag dialog is closed before the tip is shown, so the tip is not left
                // behind it.
                dismissMarkTagDialog();
                showNotInMainLibTip(bean);
            } else if (bean.isReward()) {
                onRewardOrder(bean);
            } else {
                scheduleNoRewardDialog(bean);
            }
        });
    }

    /**
     * 拉起京东登录授权，成功后继续处理链接。
     */
    final void loginThenOpen(String url, AuthFallbackCallback callback) {
        // The listener carries the URL and callback so that a successful login can resume
        // handleAuthResult with them.
        KeplerLoginListener listener = new KeplerLoginListener(this, url, callback);
        KeplerApiManager.getWebViewService().login(activity, listener);
    }

    /**
     * 1s 后关闭标记订单弹窗（activity 未销毁时）。
     */
    private void scheduleDismissLoading() {
        dismissDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // A destroyed activity's fragment manager can no longer dismiss dialogs, so
                    // the timer tick is skipped.
                    if (activity.isDestroyed()) {
                        return;
                    }
                    dismissMarkTagDialog();
                });
    }

    private void checkLoginAndOpen(String url, AuthFallbackCallback callback) {
        // Without an SDK application context the request stops here with only a debug log, and no
        // callback runs.
        if (KeplerApiManager.getWebViewService().getApplicatonContext() != null) {
            KeplerApiManager.getWebViewService().checkLoginState(new KeplerActionCallback(this, url, callback));
        } else {
            LogUtils.logDebug(TAG, "getApplicatonContext==null");
        }
    }

    public boolean isJdUrl(String url) {
        return JdUrlUtil.isJdLink(url);
    }

    /**
     * openUrl passes the value held at call time, so this must be set before openUrl to take
     * effect.
     */
    public void setAuthCallback(AuthFallbackCallback callback) {
        this.authCallback = callback;
    }

    /**
     * Cancels only the open-page timer and the loading dialog. The loading dialog is nulled only
     * if it was showing. The other dialogs and timers are released in onDestroy.
     */
    public void dispose() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 核心入口：判断 URL 类型并执行对应逻辑。
     *
     * @param url           京东链接
     * @param isJdKeplerMsg 是否按京东链接模式处理
     */
    public void openUrl(String url, boolean isJdKeplerMsg) {
        // Stored first because handleAuthResult and openJdItem read it later, from asynchronous
        // callbacks.
        this.jdLinkMode = isJdKeplerMsg;
        if (isJdKeplerMsg) {
            // When the user is not logged in to the app, the login screen opens and this URL is
            // not retried, so the caller must call openUrl again.
            if (!CurrentUser.isLoggedIn()) {
                AuthNavigator.getInstance().openLogin(activity);
            } else {
                checkLoginAndOpen(url, authCallback);
            }
        } else if (JdUrlUtil.isJdLink(url)) {
            if (!CurrentUser.isLoggedIn()) {
                AuthNavigator.getInstance().openLogin(activity);
            } else {
                checkLoginAndOpen(url, authCallback);
            }
        } else {
            // For a non-JD link outside link mode, only the fallback runs, and only if a callback
            // has been set.
            if (authCallback != null) {
                authCallback.onFallback();
            }
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Each dialog is dismissed only while its underlying Dialog exists and is showing.
        if (markTagDialog != null && markTagDialog.getDialog() != null && markTagDialog.getDialog().isShowing()) {
            markTagDialog.dismissAllowingStateLoss();
        }
        if (noRewardDialog != null && noRewardDialog.getDialog() != null && noRewardDialog.getDialog().isShowing()) {
            noRewardDialog.dismissAllowingStateLoss();
        }
        if (tipDialog != null && tipDialog.getDialog() != null && tipDialog.getDialog().isShowing()) {
            tipDialog.dismissAllowingStateLoss();
        }
        // Pending dismiss and no-reward timers are cancelled so they cannot touch dialogs after
        // destruction.
        if (dismissDisposable != null && !dismissDisposable.isDisposed()) {
            dismissDisposable.dispose();
        }
        if (noRewardDisposable != null && !noRewardDisposable.isDisposed()) {
            noRewardDisposable.dispose();
        }
    }
}

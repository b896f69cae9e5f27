/*
 * Hosts a web page in a JdWebView and routes Taobao links through login, authorization and
 * order-tracking steps before handing them to the Taobao trade utilities. The start URL comes from
 * the intent in initListener2. Taobao URLs need a logged-in user and go through openUrl, while
 * other URLs load in the page. The view callbacks showAuth and showUploadStatus choose between
 * opening the goods, showing a tip, or scheduling the no-reward dialog after a one-second timer.
 * Dialogs and Rx timers live in fields shared with the helper listener classes, and onDestroy
 * tears them down, releases the web view and unregisters from the event bus.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.event.CloseEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.flower.bean.OrdersUpload;
import com.ralteto.mobile.hhjz.ui.flower.bean.TbAuth;
import com.ralteto.mobile.hhjz.ui.flower.contract.TaoBaoContract;
import com.ralteto.mobile.hhjz.ui.flower.dialog.JumpLoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.dialog.MarkTagLoadingDialog;
import com.ralteto.mobile.hhjz.ui.flower.dialog.NoRewardGoodsDialog;
import com.ralteto.mobile.hhjz.ui.flower.presenter.TaoBaoPresenter;
import com.ralteto.mobile.hhjz.ui.flower.utils.RomUtils;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;
import com.ralteto.mobile.hhjz.ui.flower.utils.UrlMatcher;
import com.ralteto.mobile.hhjz.ui.flower.widget.JdWebView;
import com.ralteto.mobile.hhjz.ui.login.dialog.TBAuthTipDialog;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.DeviceUtil;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class X5TaoBaoWebActivity extends MvpBaseActivity<TaoBaoContract.IPresenter> implements TaoBaoContract.TaoBaoView {
    /**
     * Created in code in initView rather than taken from the layout, so every method that touches
     * it assumes initView has already run.
     */
    private JdWebView webView;

    public TextView pageTitleView;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView shareButton;
    private String TAG = X5TaoBaoWebActivity.class.getSimpleName();
    /**
     * Package-private so NoRewardConsumer can dismiss it; showMarkTagDialog creates it lazily and
     * then reuses it.
     */
    MarkTagLoadingDialog markTagDialog;
    /**
     * Package-private and reused across uploads; NoRewardConsumer creates it on first need and
     * rebinds its listeners each time.
     */
    NoRewardGoodsDialog noRewardDialog;
    private TBAuthTipDialog tbAuthTipDialog;
    private TipDialog tipDialog;
    /**
     * Handles for the three Rx timers, kept so onDestroy can dispose any that have not fired yet.
     */
    private Disposable hideLoadingDisposable;
    private Disposable uploadDisposable;
    private Disposable orderLoadingDisposable;
    /**
     * Created anew on each showOrderLoadingThenOpen call; onDestroy dismisses it, clears its GIF
     * and drops the reference.
     */
    private JumpLoadingDialog orderLoadingDialog;
    /**
     * Passes load progress to the web view's own progress display and copies each received page
     * title into the title bar.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            webView.setShowProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitleView.setText(title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {


        /**
         * 页面开始跳转时回调
         *
         * @param view  webview
         * @param url   被访问的url
         * @param facIcon   特型图标
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            LogUtils.logDebug(TAG, "onPageStarted :" + url);
        }

        /**
         * 页面完成跳转时回调
         *
         * @param view  webview
         * @param url   被访问的url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.logDebug(TAG, "onPageFinished :" + url);
        }

        /**
         * 处理加载错误
         *
         * @param view  webview
         * @param errorCode 错误码
         * @param description   错误描述
         * @param failingUrl    失败路径
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.logDebug(TAG, "onReceivedError :" + description);

            // Error code -11 or an SSL protocol error description leaves the page as it is; any
            // other load error replaces the page with the bundled 404 page, which goBack later
            // detects through UrlMatcher.is404Url.
            if (errorCode == -11 || (description != null && description.contains("net::ERR_SSL_PROTOCOL_ERROR"))) {
            } else {
                view.loadUrl("file:///android_asset/404.html");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //拒绝证书无效的网站
            handler.cancel();
        }

        /**
         * 特殊情况处理
         *
         * @param view  webview
         * @param url   被访问的url
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logDebug(TAG, "shouldOverrideUrlLoading url:" + url);
            // Returning true stops the web view from loading the URL itself; URLs matched by
            // isTbOpenUrl are dropped outright.
            if (UrlMatcher.isTbOpenUrl(url)) {
                return true;
            }

            // Click-domain URLs are the only case that returns false, which lets the web view load
            // them natively.
            if (UrlMatcher.isClickDomain(url)) {
                return false;
            } else if (url.startsWith("tel:")) {
                // Drops any query before dialing, so "tel:123?x=1" becomes "tel:123". If no app
                // can dial, the exception is caught and the URL is still consumed.
                int end = url.contains("?") ? url.indexOf("?") : url.length();
                String telUrl = url.substring(0, end);
                LogUtils.logDebug(TAG, "shouldOverrideUrlLoading telUrl:" + url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(telUrl));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // Taobao web URLs need a logged-in user. Without one, the login screen opens and
                // the page stays put; with one, openUrl decides how to open the URL.
                if (UrlMatcher.isTaobaoUrl(url)) {
                    if (!CurrentUser.isLoggedIn()) {
                        AuthNavigator.getInstance().openLogin(X5TaoBaoWebActivity.this);
                    } else {
                        //打开淘宝h5页面
                        openUrl(url);
                    }
                } else {
                    //加载本地或加载外部网页
                    webView.loadUrl(url);
                }
                return true;
            } else if (url.startsWith("alipays://platformapi/startapp?")) {
                // Alipay app links are consumed without opening anything.
                return true;
            } else {
                // Any other scheme is handed to whatever app handles ACTION_VIEW for it; if none
                // does, the exception is caught and the URL is still consumed.
                Log.d(TAG, "startActivity");
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    };

    /**
     * Shows the given URL in an error toast.
     */
    @Override
    public void showAuthUrl(String authUrl) {
        ToastUtils.showToast("授权接口错误：" + authUrl);
    }


    /**
     * Each call builds a new TaoBaoPresenter.
     */
    @Override
    public TaoBaoContract.IPresenter createPresenter() {
        return new TaoBaoPresenter();
    }

    @Override
    protected void initListener2() {
        // Opens the start URL from the intent by the same rule shouldOverrideUrlLoading uses for
        // http links. Taobao URLs need a login and go through openUrl, and anything else loads in
        // the web view. Uses webView, so it must run after initView.
        String originUrl = getIntent().getStringExtra(BrowserActivity.URL_KEY);
        LogUtils.logDebug(TAG, "originUrl:" + originUrl);
        if (UrlMatcher.isTaobaoUrl(originUrl)) {
            if (!CurrentUser.isLoggedIn()) {
                AuthNavigator.getInstance().openLogin(X5TaoBaoWebActivity.this);
            } else {
                openUrl(originUrl);
            }
        } else {
            webView.loadUrl(originUrl);
        }
    }

    private void openUrl(String url) {
        // With recording enabled, product pages first show the mark-tag loading dialog and ask the
        // presenter for an auth URL, and other Taobao pages open directly. Otherwise the presenter
        // authorizes, told whether the Taobao app package is installed.
        if (TaobaoTradeUtils.isRecordEnabled()) {
            if (UrlMatcher.isProductUrl(url)) {
                showMarkTagDialog();
                presenter.loadAuthUrl(url);
            } else {
                TaobaoTradeUtils.openUrlSafely(this, url, null, null, null, null);
            }
        } else {
            boolean isInstallTb = AppUtil.isPackageInstalled(QnApplication.getInstance(), "com.taobao.taobao");
            presenter.authorize(isInstallTb, url);
        }
    }

    /**
     * Reloads only when the device brand is OPPO, compared case-insensitively, and only if the web
     * view exists; the log line also runs only on that brand. Dialog cancels and CloseEvent call
     * it.
     */
    final void reloadForOppo() {
        if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            if (null != webView) {
                webView.reload();
            }
            Log.d(TAG, "isMIUI:" + RomUtils.isMiui() + " 品牌：" + DeviceUtil.getBrand() + " 型号：" + DeviceUtil.getModel());
        }
    }

    @Override
    protected int getLayoutId2() {
        return com.ralteto.mobile.hhjz.R.layout.activity_taobao;
    }

    @Override
    protected void initView() {
        // Registers for CloseEvent here; onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        pageTitleView = findViewById(R.id.tv_title);
        backButton = findViewById(com.ralteto.mobile.hhjz.R.id.tv_web_back);
        closeButton = findViewById(com.ralteto.mobile.hhjz.R.id.tv_close);
        shareButton = findViewById(com.ralteto.mobile.hhjz.R.id.tv_share);
        shareButton.setVisibility(View.GONE);
        LinearLayout viewNormal = findViewById(com.ralteto.mobile.hhjz.R.id.view_normal);
        // The web view is added to the view_normal container, filling it in both directions, then
        // wired to the clients and download handler defined in this class.
        webView = new JdWebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        viewNormal.addView(webView, layoutParams);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        webView.setDownloadListener(new DownloadHandler());

        CookieManager cookieManager = CookieManager.getInstance();
        // setAcceptThirdPartyCookies exists only from Lollipop on, so older releases keep the
        // default cookie policy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // The toolbar back button follows the same rules as the hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Does not download anything; it hands the file URL to an app that handles ACTION_VIEW for it.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String s1, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public void goBack() {
        // Checks run in order and the first match wins: an open keyboard is closed and nothing
        // else happens.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(this);
            return;
        }
        WebBackForwardList list = this.webView.copyBackForwardList();
        // With exactly two history entries whose first is a click-domain URL, the activity
        // finishes instead of stepping back onto that first entry.
        if (list.getSize() == 2 && UrlMatcher.isClickDomain(list.getItemAtIndex(0).getUrl())) {
            finish();
            return;
        }
        // A current 404 entry is skipped by jumping two entries back, when possible, if the device
        // is online on MIUI or offline on any ROM. When online elsewhere, it falls through to a
        // normal single step back.
        if (NetworkUtils.isNetworkConnected() && RomUtils.isMiui()) {
            if (list.getCurrentItem() != null && UrlMatcher.is404Url(list.getCurrentItem().getUrl())) {
                if (webView.canGoBackOrForward(-2)) {
                    webView.goBackOrForward(-2);
                    return;
                }
            }
        } else {
            if (!NetworkUtils.isNetworkConnected() && list.getCurrentItem() != null && UrlMatcher.is404Url(list.getCurrentItem().getUrl())) {
                if (webView.canGoBackOrForward(-2)) {
                    //断网正常网页
                    webView.goBackOrForward(-2);
                    return;
                }
            }
        }
        //Check for the ability to go backward in browser's memory
        if (null != webView && webView.canGoBack()) {
            // If no history is left, the activity closes.
            webView.goBackPage();
        } else {
            finish();
        }
    }

    /**
     * A null result only shows a toast. An authorized result repeats openUrl's recording branch
     * for Taobao URLs and loads other URLs in the page. An unauthorized result shows the auth tip
     * dialog once and rebinds its listeners on each call: cancel reloads on OPPO, and confirm
     * opens the authorization URL.
     */
    @Override
    public void showAuth(TbAuth auth, String url) {
        if (auth == null) {
            ToastUtils.showToast("授权接口错误");
            return;
        }
        if (auth.isAuth()) {
            if (UrlMatcher.isTaobaoUrl(url)) {
                if (UrlMatcher.isProductUrl(url)) {
                    showMarkTagDialog();
                    presenter.loadAuthUrl(url);
                } else {
                    TaobaoTradeUtils.openUrlSafely(this, url, null, null, null, null);
                }
            } else {
                //加载本地或加载外部网页
                webView.loadUrl(url);
            }
        } else {
            if (tbAuthTipDialog == null) {
                tbAuthTipDialog = new TBAuthTipDialog();
            }
            if (!tbAuthTipDialog.isAdded()) {
                tbAuthTipDialog.show(getSupportFragmentManager(), tbAuthTipDialog.getClass().getName());
            }
            tbAuthTipDialog.setCancelListener(new TBAuthTipDialog.CancelListener() {
                @Override
                public void onCancelled() {
                    reloadForOppo();
                }
            });
            tbAuthTipDialog.setConfirmListener(() -> {
                openAuthUrl(auth);
            });
        }
    }

    private void openAuthUrl(TbAuth auth) {
        // Opens the authorization_url from the auth result through the Taobao trade utilities.
        TaobaoTradeUtils.openUrl(this, auth.authorization_url, null, null, null, null);
    }

    final void showOrderLoadingThenOpen(OrdersUpload upload) {
        // Shows a fresh loading dialog and waits 3000 ms on a timer observed on the main thread,
        // then closes the dialog and opens the goods. The isDestroyed check skips all of this if
        // the activity ended during the wait.
        orderLoadingDialog = new JumpLoadingDialog(this, 1);
        orderLoadingDialog.show();
        orderLoadingDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long ignore) throws Exception {
                                if (isDestroyed()) {
                                    return;
                                }
                                if (null != orderLoadingDialog && orderLoadingDialog.isShowing()) {
                                    orderLoadingDialog.dismiss();
                                }
                                openGoodsDetail(upload);
                            }
                        });
    }

    private void openRewardOrder(OrdersUpload upload) {
        // Opens the goods right away and leaves the mark-tag dialog up for one more second before
        // dismissing it.
        openGoodsDetail(upload);
        dismissLoadingDelayed();
    }

    private void showMarkTagDialog() {
        // Creates the dialog once and shows it only when it has no dialog yet or that dialog is
        // hidden, so repeated calls do not stack fragments.
        if (markTagDialog == null) {
            markTagDialog = new MarkTagLoadingDialog();
        }
        if (markTagDialog.getDialog() == null || !markTagDialog.getDialog().isShowing()) {
            markTagDialog.show(getSupportFragmentManager(), "markTag");
        }
    }

    private void dismissLoadingDelayed() {
        // Dismisses the mark-tag dialog one second later on the main thread, unless the activity
        // has been destroyed by then.
        hideLoadingDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long ignore) throws Exception {
                        if (isDestroyed()) {
                            return;
                        }
                        dismissLoading();
                    }
                });
    }

    private void dismissLoading() {
        // Dismisses only when the fragment is added; allowing state loss lets this run even after
        // state has been saved.
        if (markTagDialog != null && markTagDialog.isAdded()) {
            markTagDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showUploadStatus(OrdersUpload upload) {
        // Branch order sets priority: busy first, then not in the main library, then reward, and
        // anything else gets the no-reward dialog. For example, an upload that is both busy and a
        // reward only shows a toast and closes the loading dialog a second later.
        if (upload.isBusy()) {
            ToastUtils.showToast("淘宝接口繁忙,请稍后重试");
            dismissLoadingDelayed();
        } else if (upload.isNotInMainLib()) {
            dismissLoading();
            showNotInMainLibTip(upload);
        } else if (upload.isReward()) {
            openRewardOrder(upload);
        } else {
            scheduleNoRewardDialog(upload);
        }
    }

    @Override
    public void showError(String message) {
    }

    private void scheduleNoRewardDialog(final OrdersUpload upload) {
        // Waits one second; NoRewardConsumer then swaps the mark-tag dialog for the no-reward
        // dialog on the main thread.
        uploadDisposable = Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NoRewardConsumer(this, upload));
    }

    private void showNotInMainLibTip(final OrdersUpload upload) {
        // One tip dialog is reused, with its texts set on every call and the negative button given
        // an empty label with false. It is shown only if not already added, and its listeners are
        // rebound so they act on this upload.
        if (tipDialog == null) {
            tipDialog = new TipDialog();
        }

        tipDialog.setTitle("下单后需手动匹配订单");
        tipDialog.setMessage("该商品购买成功后,请点击订单总额-手动找回订单将购买信息同步到叨叨,方便返利到账");
        tipDialog.setPositiveText("好的,我知道了", true);
        tipDialog.setNegativeText("", false);
        if (!tipDialog.isAdded()) {
            tipDialog.show(getSupportFragmentManager(), "notInMindLib");
        }
        tipDialog.setConfirmListener(isConfirmed -> handleTipInput(upload, isConfirmed));
        tipDialog.setCancelListener(new TipDialog.CancelListener() {
            @Override
            public void onCancelled() {
                reloadForOppo();
            }
        });
    }

    private void handleTipInput(OrdersUpload upload, final String isConfirmed) {
        // Whatever value the confirm listener passes, this goes straight to the three-second order
        // loading and then opens the goods.
        showOrderLoadingThenOpen(upload);
    }

    private void openGoodsDetail(OrdersUpload upload) {
        // Goods with a coupon open by their upload URL; others open the detail page built from
        // goods_id with the "detail" biz code.
        if (upload.hasCoupon()) {
            TaobaoTradeUtils.openUrlSafely(this, upload.url, null, null, null, null);
        } else {
            TaobaoTradeUtils.openByBizCode(this, new AlibcDetailPage(upload.goods_id), "detail", null, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: dismiss every visible dialog, dispose pending timers so their callbacks
        // never run, dismiss the order loading dialog and clear its GIF, release the web view,
        // unregister from the event bus, then let the base class finish.
        if (markTagDialog != null
                && markTagDialog.getDialog() != null
                && markTagDialog.getDialog().isShowing()) {
            markTagDialog.dismissAllowingStateLoss();
        }
        if (noRewardDialog != null
                && noRewardDialog.getDialog() != null
                && noRewardDialog.getDialog().isShowing()) {
            noRewardDialog.dismissAllowingStateLoss();
        }
        if (tbAuthTipDialog != null
                && tbAuthTipDialog.getDialog() != null
                && tbAuthTipDialog.getDialog().isShowing()) {
            tbAuthTipDialog.dismissAllowingStateLoss();
        }
        if (tipDialog != null
                && tipDialog.getDialog() != null
                && tipDialog.getDialog().isShowing()) {
            tipDialog.dismissAllowingStateLoss();
        }
        if (hideLoadingDisposable != null && !hideLoadingDisposable.isDisposed()) {
            hideLoadingDisposable.dispose();
        }
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        if (orderLoadingDisposable != null && !orderLoadingDisposable.isDisposed()) {
            orderLoadingDisposable.dispose();
        }
        if (null != orderLoadingDialog && orderLoadingDialog.isShowing()) {
            orderLoadingDialog.dismiss();
            orderLoadingDialog.clearGif();
            orderLoadingDialog = null;
        }
        if (null != webView) {
            webView.release();
        }
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key always runs goBack and is consumed, so the system never closes the
            // activity directly; goBack decides when to finish.
            goBack();
            return true;
        }
        // If it wasn't the Back key, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives CloseEvent on the main thread and does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void taoBaoAppBackEvent(CloseEvent event) {
    }

    /**
     * Also receives CloseEvent on the main thread and reloads the page on OPPO devices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrderPageAndUpload(CloseEvent event) {
        Log.d(TAG, "openOrdersPageByH5");
        reloadForOppo();
    }

    /**
     * The activity serves as its own MVP view.
     */
    @Override
    protected MvpView getMvpView() {
        return this;
    }
}

/*
 * Hosts a web page in a JdWebView. Links that JdUrlUtil recognises must first pass the app's own
 * login and a Kepler login check before they load. initListener2 reads the start URL and passes it
 * to checkJdLogin. For matching links, the Kepler check reports back through LoginCallback, which
 * either loads the page or falls into authorizeByJd; if that login fails, the screen closes.
 * pageClient routes http and https navigations through a lazily created JingDongAuthUtil, sends
 * tel: and most other schemes to system intents, and replaces failed loads with a bundled error
 * page. The back button and the hardware back key both go through handleBack.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.ralteto.mobile.hhjz.event.ShowEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.flower.bean.JDToBack;
import com.ralteto.mobile.hhjz.ui.flower.utils.JdUrlUtil;
import com.ralteto.mobile.hhjz.ui.flower.utils.JingDongAuthUtil;
import com.ralteto.mobile.hhjz.ui.flower.widget.JdWebView;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.utils.KeyboardUtils;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class X5JingDongWebActivity extends BaseActivity {

    public TextView pageTitleView;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView shareView;
    JdWebView webView;
    private boolean pageLoading;

    private String tag = X5JingDongWebActivity.class.getSimpleName();

    /**
     * Created on the first http or https navigation and reused after that, with its fallback
     * callback replaced for each URL. onDestroy disposes it and sets it to null.
     */
    private JingDongAuthUtil authUtil;

    private WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageLoading = false;
            LogUtils.logDebug(tag, "onPageFinished url:"+url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageLoading = true;
            LogUtils.logDebug(tag, "onPageStarted url:"+url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE || description != null && description.contains("net::ERR_SSL_PROTOCOL_ERROR")) {
                //证书出错时不显示错误页
                return;
            }
            // Every failure other than the SSL cases above replaces the page with the bundled 404
            // asset.
            view.loadUrl("file:///android_asset/404.html");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView abort any load whose certificate fails, instead of
            // proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //重定向或跳转
            LogUtils.logDebug(tag, "shouldOverrideUrlLoading url:"+url);
            // Every branch returns true, so the WebView never follows a link on its own here. http
            // and https pages reach it only through authUtil or its fallback.
            if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                if (authUtil == null) {
                    authUtil = new JingDongAuthUtil(X5JingDongWebActivity.this);
                }
                // The callback captures this call's url, so a fallback always reloads the link
                // from the most recent navigation.
                authUtil.setAuthCallback(new JingDongAuthUtil.AuthFallbackCallback() {
                    @Override
                    public void onFallback() {
                        webView.loadUrl(url);
                    }
                });
                authUtil.openUrl(url, false);
                return true;
            } else if (url.startsWith("openapp.jdmobile://virtual?")) {
                return true;
            } else {
                // Any other scheme goes to the system. If no activity can handle it, the exception
                // is printed and the navigation is still consumed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
    };

    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Passes the 0 to 100 progress value on to JdWebView's setShowProgress.
            webView.setShowProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Shows each page's document title in the header.
            pageTitleView.setText(title);
        }

    };


    /**
     * Returns true when JdUrlUtil.isJdLink matches and this method takes over loading. A
     * logged-out app user is sent to the login screen and nothing is loaded; otherwise Kepler's
     * login check decides, through LoginCallback. A false result tells the caller to load the URL
     * itself.
     */
    private boolean checkJdLogin(String url) {
        if (JdUrlUtil.isJdLink(url)) {
            if (!CurrentUser.isLoggedIn()) {
                AuthNavigator.getInstance().openLogin(this);
                return true;
            }
            KeplerApiManager.getWebViewService().checkLoginState(new LoginCallback(this, url));
            return true;
        }
        return false;
    }

    /**
     * Reached from AuthRetryRunnable when the Kepler login check fails. A successful login loads
     * the original URL; a failed login closes the activity.
     */
    final void authorizeByJd(final String url) {
        LoginListener listener = new LoginListener() {
            @Override
            public void authFailed(int result) {
                LogUtils.logDebug(tag, "authorizeByJD errorCode:" + result);
                finish();
            }

            @Override
            public void authSuccess() {
                // Posted to the UI thread because WebView methods must run on the thread that
                // created it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(url);
                    }
                });
            }
        };
        KeplerApiManager.getWebViewService().login(this, listener);
    }

    /**
     * The order of the steps matters. An open keyboard is dismissed first. Next, a two-entry
     * history can close the screen, and then a login page can be skipped. Only after that does the
     * web view step back, or the activity finish when there is no history.
     */
    private void handleBack() {
        if (KeyboardUtils.isKeyboardShown(this)) {
            KeyboardUtils.hideKeyboard(this);
            return;
        }
        // Both early-close checks need exactly two history entries. The share-link test looks only
        // at entry 0 and the item-link test only at entry 1, so any longer history falls through.
        WebBackForwardList list = webView.copyBackForwardList();
        // 两页历史且由分享链接或商品链接打开时直接关闭
        if (list.getSize() == 2 && JdUrlUtil.isShortShareUrl(list.getItemAtIndex(0).getUrl())) {
            finish();
            return;
        } else if (list.getSize() == 2 && JdUrlUtil.isCpsItemUrl(list.getItemAtIndex(1).getUrl())) {
            finish();
            return;
        }
        // Runs before the plain goBack so that a login page jumps to an order-info entry instead
        // of stepping back one entry at a time.
        if (skipLoginPage()) {
            return;
        }
        LogUtils.logDebug(tag, "back size:" + list.getSize());
        for (int i = 0; i < list.getSize(); i++) {
            LogUtils.logDebug(tag, "back url:" + list.getItemAtIndex(i).getUrl());
        }
        // With no history left, back closes the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBackPage();
        } else {
            finish();
        }
    }

    /**
     * 跳过京东登录页，返回到历史记录中的订单信息页面
     */
    private boolean skipLoginPage() {
        // Applies only when the current URL contains one of these two login strings.
        if (null == webView) {
            return false;
        }
        // Applies only while the current page is one of the two login URLs below.
        String currentUrl = webView.getUrl();
        if (currentUrl != null && (currentUrl.contains("//wq.jd.com/mlogin/mpage/Login")
                || currentUrl.contains("//plogin.m.jd.com/user/login.action"))) {
            int size = webView.copyBackForwardList().getSize();
            int index = webView.copyBackForwardList().getCurrentIndex();
            for (int i = 0; i < size; i++) {
                String url = webView.copyBackForwardList().getItemAtIndex(i).getUrl();
                if (url != null && url.contains("h5/kdhz/user/orderinfo")) {
                    // The offset i - index is negative for earlier entries and positive for later
                    // ones. Example: with size 4, the login page at current index 3 and order info
                    // at index 1, the offset is -(3 - 1) = -2, so the view moves back two entries.
                    // The scan starts at index 0, so the oldest reachable match wins.
                    if (webView.canGoBackOrForward(-(index - i))) {
                        webView.goBackOrForward(-(index - i));
                        return true;
                    }
                }
            }
        }
        // False lets handleBack continue with its normal back handling.
        return false;
    }

    private void openJdPage(String url) {
        try {
            KeplerAttachParameter param = new KeplerAttachParameter();
            param.setCustomerInfo(String.valueOf(CurrentUser.getUserId()));
            KeplerApiManager.getWebViewService().openJDUrlPage(url, param, this, null, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener2() {
        // Uses webView, which initView creates. When checkJdLogin takes over, the direct load is
        // skipped and the page loads only once the login flow succeeds.
        Intent intent = getIntent();
        String originUrl = intent.getStringExtra(BrowserActivity.URL_KEY);
        LogUtils.logDebug(tag, "originUrl:"+originUrl);
        if (checkJdLogin(originUrl)) {
            return;
        }
        webView.loadUrl(originUrl);
    }

    @Override
    protected int getLayoutId2() {
        return com.ralteto.mobile.hhjz.R.layout.activity_jd;
    }

    @Override
    protected void initView() {
        // Registered here so that jdToDaoDao receives ShowEvent; onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this);
        pageTitleView = findViewById(R.id.tv_title);
        backButton = findViewById(com.ralteto.mobile.hhjz.R.id.tv_web_back);
        closeButton = findViewById(com.ralteto.mobile.hhjz.R.id.tv_close);
        shareView = findViewById(com.ralteto.mobile.hhjz.R.id.tv_share);
        shareView.setVisibility(View.GONE);
        LinearLayout contentArea = findViewById(com.ralteto.mobile.hhjz.R.id.view_normal);
        // Built in code and added to fill view_normal. The two clients attached next supply the
        // navigation rules and the title and progress updates.
        webView = new JdWebView(this);
        contentArea.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jdToDaoDao(ShowEvent data){
        RetrofitManager.getInstance().getAuthApi()
                .getJdOrders()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<JDToBack>(){
                    @Override
                    protected void onFailure(String errorMessage) {
                        LogUtils.logDebug(tag,"jdToDaoDao:"+errorMessage);
                    }

                    @Override
                    protected void onSuccess(JDToBack data) {
                        LogUtils.logDebug(tag,"jdToDaoDao:"+data.code);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The Disposable is passed to addDisposable after the base callback has
                        // handled it.
                        addDisposable(d);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases the web view and disposes authUtil, setting it to null, then unregisters from
        // the event bus before the base class tears down.
        if (webView != null) {
            webView.release();
        }
        if (authUtil != null) {
            authUtil.dispose();
            authUtil = null;
        }
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. handleBack then decides whether to hide the
        // keyboard, move through history or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

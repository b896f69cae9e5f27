/*
 * Hosts web pages in an X5 WebView and exposes a JavaScript bridge object, pwBrigde, through which
 * pages drive native actions: sharing, navigation-bar styling, back-button behaviour, address
 * picking, image saving, audio upload and third-party account binding. Most app-started loads
 * first sync cookies through CookieUtil and call attachBridgeFor, which attaches the bridge for
 * hosts in OnlineConfig's white list and removes it for others. Back and close taps pass through
 * guardWithBackTips and then through bridgeUrl, which bridge calls can set to a sentinel or a URL.
 * Subclasses supply the start URL through getIntentUrl and can change request headers through
 * buildExtraHeaders.
 */
package com.ralteto.mobile.hhjz.ui.common.x5web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alipay.sdk.app.AuthTask;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.bean.ShareResult;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.ImCouponEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.ui.common.StringHolder;
import com.ralteto.mobile.hhjz.ui.common.bean.H5Ad;
import com.ralteto.mobile.hhjz.ui.common.bean.H5BackTipsParam;
import com.ralteto.mobile.hhjz.ui.common.bean.WebTitle;
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil;
import com.ralteto.mobile.hhjz.ui.flower.bean.AliParam;
import com.ralteto.mobile.hhjz.ui.flower.bean.AuthBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.AuthResult;
import com.ralteto.mobile.hhjz.ui.flower.bean.PostShare;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareContentModel;
import com.ralteto.mobile.hhjz.ui.flower.bean.UrlWithCookie;
import com.ralteto.mobile.hhjz.ui.flower.dialog.AuthDialog;
import com.ralteto.mobile.hhjz.ui.flower.dialog.ShareDialog;
import com.ralteto.mobile.hhjz.ui.flower.helper.ShareHelper;
import com.ralteto.mobile.hhjz.ui.flower.utils.FileChooserHelper;
import com.ralteto.mobile.hhjz.ui.flower.utils.ShareUtils;
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog;
import com.ralteto.mobile.hhjz.ui.mine.activity.MyDDWalletActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.ShareInfo;
import com.ralteto.mobile.hhjz.ui.mine.dialog.SelectAreaDialog;
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawOverEvent;
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawResult;
import com.ralteto.mobile.hhjz.ui.train.DevicePermissionChecker;
import com.ralteto.mobile.hhjz.ui.train.dialog.TrainAudioDialog;
import com.ralteto.mobile.hhjz.ui.virtual.cafe.StaffAudioDialog;
import com.ralteto.mobile.hhjz.utils.AppUtil;
import com.ralteto.mobile.hhjz.utils.DownloadClient;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.PermissionDescUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app里面的web容器
 */
public abstract class QnX5WebActivity extends BaseActivity implements WebJsBridge.WebViewListener {
    public static String TAG = "QnX5WebActivity";
    public static final int REQUEST_CODE = 546;

    public static String INTENT_LOCATION = "intent_location";
    public TextView shareButton;
    public QnX5WebView webView;
    public TextView titleView;
    public View tagView;
    public View webTitleView;
    public ImageView backButton;
    public ImageView closeButton;
    //用于存储bridge页面的返回时的动作
    public String bridgeUrl;
    //用于存储选取的语音文件的地址
    private String recordPath;

    private H5BackTipsParam backTipsParam;
    /**
     * Package-private so that BindSubscriber can create it lazily and BindDialogListener can
     * dismiss it; one instance is reused across bind attempts.
     */
    AuthDialog authDialog;

    private ShareDialog shareDialog;
    private StaffAudioDialog staffAudioDialog;

    // 分享内容实体类
    private ShareContentModel shareContent;

    private FileChooserHelper fileChooserHelper;
    private SelectAreaDialog selectAreaDialog;

    private int mediaDuration = 0;
    /**
     * Created once in initView; attachBridgeFor re-adds this same instance or removes the
     * interface by name, so pages only ever see this one bridge object.
     */
    private WebJsBridge bridge;
    /**
     * Passed with shareExtra to ShareDialog.setShareData. Both start at 0; only
     * setShareWebViewLogo and shareWebViewWithLogo change them, to 1 and a drawable id, and
     * nothing sets them back.
     */
    protected int shareMode = 0;
    protected int shareExtra = 0;

    /**
     * Start URL that initListener2 loads; each subclass decides where it comes from.
     */
    protected abstract String getIntentUrl();

    @Override
    protected int getLayoutId2() {
        return R.layout.qn_webview;
    }

    @Override
    protected void initView() {
        // Hardware acceleration is requested before any view is added to the window.
        setWindowFlags();
        tagView = findViewById(R.id.tagView);
        webTitleView = findViewById(R.id.web_title_view);
        backButton = findViewById(R.id.tv_web_back);
        closeButton = findViewById(R.id.tv_close);
        shareButton = findViewById(R.id.tv_share);
        titleView = findViewById(io.rong.imkit.R.id.tv_title);
        LinearLayout layoutNormal = findViewById(R.id.view_normal);
        // Visibility is read from the login state once, at creation.
        shareButton.setVisibility(CurrentUser.isLoggedIn() ? View.VISIBLE : View.GONE);
        // The WebView is built in code and added to view_normal rather than inflated; the clients
        // and the bridge must be in place before initListener2 loads the first URL.
        webView = new QnX5WebView(this);
        layoutNormal.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);

        // Added here for every host; initListener2 then calls attachBridgeFor for the start URL,
        // which removes it again if that host is not white-listed.
        bridge = new WebJsBridge(this);
        bridge.setListener(this);
        webView.addJavascriptInterface(bridge, "pwBrigde");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on a back tap: the page's confirmation dialog if it asked for one, then
                // the action stored in bridgeUrl, then web history, and only when there is no
                // history, finishing the activity.
                guardWithBackTips(0, new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "bridgeUrl " + bridgeUrl);
                        if (bridgeUrl != null) {
                            handleBridgeUrl(bridgeUrl);
                        } else {
                            if (webView.canGoBack()) {
                                Log.e(TAG, "canGoBack ");
                                goBackInWebView();
                            } else {
                                Log.e(TAG, "finish");
                                finish();
                            }
                        }
                    }
                });
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用于关闭页面的返回操作
                guardWithBackTips(1, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });

        // Starts from the stored online-config share text; pages may overwrite it through
        // setShareInfo or setShareImage until the next onPageStarted rebuilds it.
        shareContent = buildShareContent();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog();
                    shareDialog.setTitle("分享到");
                }

                // The dialog instance is reused, so its data and close listener are replaced on
                // every tap; closing the dialog reloads the page.
                shareDialog.setShareData(shareContent, webView.getUrl(), shareMode, shareExtra);

                shareDialog.setCloseListener(new ShareDialog.OnCloseListener() {
                    @Override
                    public void onClose() {
                        webView.reload();
                    }
                });

                shareDialog.show(getSupportFragmentManager(), ShareDialog.class.getName());
            }
        });
    }

    @Override
    protected void initListener2() {
        String url = getIntentUrl();
        LogUtils.logDebug(TAG, "getIntentUrl:" + url);
        // Cookies are synced and the bridge is set before loadUrl, so the first load starts with
        // the cookie and bridge state for its host.
        CookieUtil.syncCookie(this, url);
        attachBridgeFor(url);
        webView.loadUrl(url, buildExtraHeaders());
        fileChooserHelper = new FileChooserHelper(this);
    }

    /**
     * Only the initial load in initListener2 passes these headers; every other loadUrl call in
     * this class sends none. Subclasses override this to add or replace headers.
     */
    protected HashMap<String, String> buildExtraHeaders() {
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("referer", "https://m.daodao.cn");
        return extraHeaders;
    }

    /**
     * Forces cookie acceptance, logs only whether a cookie exists for url (never its value), then
     * persists the store: CookieSyncManager.sync below LOLLIPOP, CookieManager.flush from LOLLIPOP
     * on.
     */
    public void syncWebCookies(WebView webView, String url) {
        //获取CookieManager实例
        CookieManager cookieManager = CookieManager.getInstance();
        //强制使用cookie
        cookieManager.setAcceptCookie(true);

        String endCookie = cookieManager.getCookie(url);
        LogUtils.logInfo(TAG, "onPageFinished: endCookie : " + (TextUtils.isEmpty(endCookie) ? "empty" : "present"));
        //当加载的网页需要重新设置/修改Cookie时，有可能会遇到Cookie不能立即生效或即时生效的问题，
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
            // From API 22 up, a request that includes video capture is granted for video capture
            // alone, even if it also asked for other resources; every other request goes to the
            // default handling.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && permissionRequest.getResources() != null
                    && Arrays.asList(permissionRequest.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                permissionRequest.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
            } else {
                super.onPermissionRequest(permissionRequest);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The field is null after onDestroy, so progress updates that arrive late are dropped.
            if (QnX5WebActivity.this.webView != null) {
                QnX5WebActivity.this.webView.setShowProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (titleView != null && !TextUtils.isEmpty(title) && !title.startsWith("http://") && !title.startsWith("https://")) {
                titleView.setText(title);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // WebFileChooser gets the first chance; only when it returns false does
            // FileChooserHelper show its own chooser and decide the return value.
            if (WebFileChooser.getInstance().onShowFileChooser(webView, valueCallback, QnX5WebActivity.this, fileChooserParams)) {
                return true;
            }
            return fileChooserHelper.showFileChooser(webView, valueCallback, fileChooserParams);
        }

        // These older openFileChooser entry points are handled by WebFileChooser alone, with no
        // FileChooserHelper fallback.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (WebFileChooser.getInstance().onOpenFileChooser(valueCallback, acceptType, QnX5WebActivity.this)) {
                return;
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (WebFileChooser.getInstance().onOpenFileChooser(valueCallback, acceptType, QnX5WebActivity.this)) {
                return;
            }
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            LogUtils.logDebug(TAG, "lifecycle--onPageFinished：" + url);
            // Synced again once the page has finished, for the URL that actually finished loading,
            // as onPageStarted did when it began.
            CookieUtil.syncCookie(QnX5WebActivity.this, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);

            // 每次加载页面的时候，使用缓存的shareContent，并且清空bridge自定义的返回链接
            shareContent = buildShareContent();
            bridgeUrl = null;
            Log.e(TAG, " onPageStarted");
            CookieUtil.syncCookie(QnX5WebActivity.this, url);
            LogUtils.logDebug(TAG, "lifecycle--onPageStarted：" + url);
        }

        @Override
        public void onReceivedError(WebView webView, int errCode, String description, String failingUrl) {
            super.onReceivedError(webView, errCode, description, failingUrl);
            // Falls back to the bundled 404 page for any error except code -11, and except
            // descriptions that contain either net:: string. Because the test reads description ==
            // null || (!a && !b), a null description with any other code also shows the 404 page.
            if (errCode != -11 && (description == null || !description.contains("net::ERR_SSL_PROTOCOL_ERROR") &&
                    !description.contains("net::ERR_INCOMPLETE_CHUNKED_ENCODING"))) {
                webView.loadUrl("file:///android_asset/404.html");
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load; there is no prompt and no path that proceeds.
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.logDebug(TAG, "lifecycle--shouldOverrideUrlLoading:" + url);

            // Every branch returns true, meaning the app handles the navigation itself, except the
            // two hit-test cases below, which let the WebView load the URL.
            if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // The bridge is set for the new host before anything loads.
                attachBridgeFor(url);
                // A null hit-test result or UNKNOWN_TYPE means the navigation did not come from a
                // tapped element, as with a redirect. Returning false lets the WebView follow it
                // itself after a cookie sync.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult == null) {
                    //重定向使用以前的cookie
                    CookieUtil.syncCookie(QnX5WebActivity.this, url);
                    LogUtils.logInfo("X5WebActivity", "hitTestResult0");
                    return false;
                }
                if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    LogUtils.logInfo("X5WebActivity", "hitTestResult1");
                    //重定向使用以前的cookie
                    CookieUtil.syncCookie(QnX5WebActivity.this, url);
                    return false;
                }
                // lastUrl is set only by redirectWithCookie. A navigation to that same URL is
                // loaded again without the syncCookie call, so the cookies that syncSpecialCookies
                // installed are not touched here before the load.
                if (lastUrl.equals(url)) {
                    QnX5WebActivity.this.webView.loadUrl(url);
                    return true;
                }
                //重定向使用以前的cookie
                CookieUtil.syncCookie(QnX5WebActivity.this, url);
                QnX5WebActivity.this.webView.loadUrl(url);

                return true;

            } else if (url.contains("vipshop://goHome?")) {
                return true;
            } else {
                // Any other scheme is handed to the system as ACTION_VIEW. If no app can handle
                // it, the exception is only logged and the navigation is still consumed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logInfo("X5WebActivity", "ACTION_VIEW:" + url);
                }
                return true;
            }
        }
    };

    private List<String> historyUrls = new ArrayList<>();
    /**
     * Starts empty, so the equals check in shouldOverrideUrlLoading cannot match an http(s) URL
     * until redirectWithCookie sets it.
     */
    private String lastUrl = "";

    /**
     * Downloads are not performed in-app; the URL is passed to an ACTION_VIEW intent and any
     * failure is only printed.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setWindowFlags() {
        try {
            // Build.VERSION.SDK is a string, so it is parsed; a parse failure is caught and leaves
            // the window flags unchanged.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 将H5传递给Android的url转换成Android自定义的页面返回操作
     */
    private void handleBridgeUrl(String url) {
        // The three sentinel values, including the empty string, close the activity. Any other
        // value is treated as a URL and loaded after the usual cookie sync and bridge attach.
        switch (url) {
            case "closeAllWebPage":
                finish();
                break;
            case "finishWebView":
                finish();
                break;
            case "":
                finish();
                break;
            default:
                Log.e(TAG, " 跳转指定url" + url);
                // 设置Cookie，使用当前页面的Cookie
                CookieUtil.syncCookie(this, url);
                attachBridgeFor(url);
                webView.loadUrl(url);
        }
    }

    private void goBackInWebView() {
        WebBackForwardList backForwardList = this.webView.copyBackForwardList();
        // With exactly two history entries and the local 404 page current, the activity finishes
        // instead of going back. Otherwise both branches do the same thing: the entry before the
        // current one (for example index 0 when the current index is 1) gets its cookies synced
        // and its bridge set before goBack makes it current.
        if (backForwardList.getSize() == 2) {
            String url = backForwardList.getCurrentItem().getUrl();
            Log.e("QnJavaScriptInterface", "getUrl() back " + url);
            if ("file:///android_asset/404.html".equals(url)) {
                finish();
            } else {
                int currentIndex = backForwardList.getCurrentIndex();
                if (currentIndex > 0) {
                    int beforeIndex = currentIndex - 1;
                    String preUrl = backForwardList.getItemAtIndex(beforeIndex).getUrl();
                    CookieUtil.syncCookie(this, preUrl);
                    attachBridgeFor(preUrl);
                }
                webView.goBack();
                Log.e(TAG, " goBack2");
            }
        } else {
            int currentIndex = backForwardList.getCurrentIndex();
            if (currentIndex > 0) {
                int beforeIndex = currentIndex - 1;
                String preUrl = backForwardList.getItemAtIndex(beforeIndex).getUrl();
                CookieUtil.syncCookie(this, preUrl);
                attachBridgeFor(preUrl);
            }
            webView.goBack();
            Log.e(TAG, " goBack1");
        }
    }


    /**
     * Reads the online-config JSON from the "online_result" preferences; when that JSON is missing
     * or has no share_info, built-in defaults are used. In both cases the share url is whatever
     * the WebView currently shows.
     */
    private ShareContentModel buildShareContent() {
        // 从数据中心取出默认的数据
        SpUtils spUtils = SpUtils.getByName("online_result");
        String result = spUtils.getString("online_result");
        OnLineBean bean = JsonUtils.fromJson(result, OnLineBean.class);

        ShareContentModel contentModel = new ShareContentModel();
        if (bean != null && bean.getShare_info() != null) {
            ShareInfo shareInfo = bean.getShare_info();
            contentModel.title = shareInfo.getTitle();
            contentModel.desc = shareInfo.getDesc();
            contentModel.url = webView.getUrl();
            contentModel.imgUrl = shareInfo.getImg();
        } else {
            contentModel.title = "点我立刻拥有甜美爱情";
            contentModel.desc = "叨叨是贴心秒回人设众多的AI恋人,也是想陪你记账成长的记账App";
            contentModel.url = webView.getUrl();
            contentModel.imgUrl = "https://cdn-ddjz.ziguhonglan.com/daodao/logo/120.png";
        }
        return contentModel;
    }

    @Override
    public void redirectWithCookie(UrlWithCookie urlWithCookie) {
        Log.e(TAG, " redirectToUrlWithCookie");
        CookieUtil.syncSpecialCookies(this, urlWithCookie.url, urlWithCookie.cookies);
        lastUrl = urlWithCookie.url;
        attachBridgeFor(urlWithCookie.url);
        webView.loadUrl(urlWithCookie.url);
    }

    @Override
    public void reloadWithCookie(UrlWithCookie urlWithCookie) {
        Log.e(TAG, " reloadWebPage");
        // Only installs the cookies; nothing is loaded here.
        CookieUtil.syncSpecialCookies(this, urlWithCookie.url, urlWithCookie.cookies);
    }

    @Override
    public void clearButton() {
        // Clearing bridgeUrl returns the back button to normal history navigation.
        bridgeUrl = null;
    }

    @Override
    public void handleBackTips(H5BackTipsParam backTipsParam) {
        // Kept until a later call replaces it, and read by guardWithBackTips on each back or close
        // tap. Unlike bridgeUrl, it is not cleared when a page starts.
        this.backTipsParam = backTipsParam;
    }

    @Override
    public void onBackButton(String url) {
        Log.e("QnJavaScriptInterface", "backButtonEvent bridgeUrl " + url);
        // The next back-button tap passes this value to handleBridgeUrl, unless onPageStarted or
        // clearButton clears it first.
        this.bridgeUrl = url;
    }

    @Override
    public void shareTo(String platformStr, String url, String path) {
        LogUtils.logDebug(TAG, "shareTo");
        // Dispatches with the current shareContent and the live WebView URL; the url argument is
        // not used.
        new ShareHelper(this).dispatchShare(shareContent, platformStr, webView.getUrl(), path);
    }

    @Override
    public void setShareInfo(String title, String desc, String url, String imageUrl) {
        if (shareContent == null) {
            shareContent = new ShareContentModel();
        }
        // These values last only until the next onPageStarted rebuilds the defaults, or until
        // showShareDialog overwrites them.
        shareContent.title = title;
        shareContent.desc = desc;
        shareContent.imgUrl = imageUrl;
        shareContent.url = url;
        shareContent.defaultIcon = R.mipmap.daodao_round;
    }

    @Override
    public void webviewShare(final String title, final String des, final String url, final String imgUrl) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // If storage permission is already granted, the dialog opens at once. Otherwise a
        // permission request with an explanation is shown, and both of its callbacks open the same
        // dialog, so the share goes ahead whether or not access is granted.
        if (rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            showShareDialog(title, des, url, imgUrl);
        } else {
            String permDes = getString(R.string.read_write_permission_desc);
            String[] perms = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
            PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions, perms, permDes, getSupportFragmentManager(), granted -> onPermissionGranted(title, des, url, imgUrl, granted), throwable -> onPermissionDenied(title, des, url, imgUrl, throwable));
        }
    }

    private Unit onPermissionGranted(final String title, final String des, final String url, final String imgUrl, Boolean granted) {
        // The granted flag is not consulted; onPermissionDenied behaves the same way.
        showShareDialog(title, des, url, imgUrl);
        return null;
    }

    private Unit onPermissionDenied(final String title, final String des, final String url, final String imgUrl, Throwable throwable) {
        // 无论是否允许授权，都允许进行分享
        showShareDialog(title, des, url, imgUrl);
        return null;
    }

    @Override
    public void posterShare(PostShare postShare) {
        ShareHelper shareHelper = new ShareHelper(this);
        // A successful poster share is reported to the server through uploadShareResult, whose
        // outcome is only logged.
        shareHelper.setListener(new ShareHelper.ShareResultListener() {
            @Override
            public void onShareResult(SHARE_MEDIA share_media) {
                uploadShareResult();
            }
        });
        shareHelper.shareQrcodePoster(postShare);
    }

    @Override
    public void chooseAddress(String address) {
        if (selectAreaDialog == null) {
            selectAreaDialog = new SelectAreaDialog();
        }
        // Pre-selects the dialog only when the address splits into at least two space-separated
        // parts; for example, "A B" sets province A and city B. A single word or an empty address
        // leaves the dialog's previous selection in place.
        if (!TextUtils.isEmpty(address) && address.split(" ").length > 1) {
            String[] strings = address.split(" ");
            String province = strings[0];
            String city = strings[1];
            selectAreaDialog.setProvince(province);
            selectAreaDialog.setCity(city);
        }
        selectAreaDialog.setListener(new SelectAreaDialog.AreaSelectListener() {
            @Override
            public void onAreaSelected(String province, String city) {
                String area = province + " " + city;
                // The choice goes back to the page by evaluating its saveChoiceAddress function
                // with "province city" as one string argument.
                String callFunction = "javascript:saveChoiceAddress('" + area + "')";
                webView.loadUrl(callFunction);
            }
        });
        selectAreaDialog.show(getSupportFragmentManager(), SelectAreaDialog.class.getName());
    }

    @Override
    public void openAd(H5Ad h5Ad) {
    }

    @Override
    public void thirdAuthorization(AuthBean authBean) {
        Log.e(TAG, " thirdAuth");
        // isAliPayAuth is checked before isWxAuth, so when both are set only the first path runs;
        // when neither is set, nothing happens.
        if (authBean.isAliPayAuth()) {
            startAlipayAuth();
        } else if (authBean.isWxAuth()) {
            startWechatAuth();
        }
    }

    /**
     * First step of the "ali" binding chain: fetch auth parameters from the server, obtain storage
     * permission, run the auth task in authAlipay, then call bindAccount. Its BindSubscriber shows
     * the confirmation dialog, and on confirm finishAuthorization completes the binding.
     */
    private void startAlipayAuth() {
        boolean installed = AppUtil.isAlipayInstalled(this);
        if (!installed) {
            ToastUtils.showToast("您还没有安装支付宝");
            return;
        }
        RetrofitManager.getInstance().getAuthApi()
                .getWithdrawAuthParams()
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<String>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug(TAG, "onFailure:" + message);
                    }

                    @Override
                    protected void onSuccess(String s) {

                    }

                    @Override
                    protected void onEncrypted(String data) {
                        // The auth parameters arrive through onEncrypted rather than onSuccess;
                        // the string handed over is parsed as JSON into AliParam.
                        AliParam aliParam = JsonUtils.fromJson(data, AliParam.class);
                        RxPermissions rxPermissions = new RxPermissions(QnX5WebActivity.this);
                        if (rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            authAlipay(aliParam.param);
                            return;
                        }
                        String permDes = getString(R.string.read_write_permission_desc);
                        String[] perms = new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"
                        };
                        PermissionDescUtils.Companion.requestPermissionWithDesc(rxPermissions, perms, permDes, getSupportFragmentManager(),
                                granted -> {
                                    // A granted result with a parsed AliParam continues to
                                    // authAlipay; a refusal only shows a toast pointing to the
                                    // settings.
                                    if (granted && aliParam != null) {
                                        authAlipay(aliParam.param);
                                    } else {
                                        ToastUtils.showMessage("请在设置中打开存储权限");
                                    }
                                    return null;
                                },
                                null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    private void authAlipay(final String param) {
        // The authV2 call runs inside Observable.create under RxSchedulers.ioToMain, and the
        // result is consumed in the subscriber; the Disposable is registered through
        // addDisposable.
        addDisposable(Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                AuthTask alipay = new AuthTask(QnX5WebActivity.this);
                Map<String, String> result = alipay.authV2(param, true);
                emitter.onNext(result);
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String, String> result) throws Exception {
                AuthResult authResult = new AuthResult(result, true);
                String resultStatus = authResult.getResultStatus();
                LogUtils.logDebug(TAG, "authCode:" + (TextUtils.isEmpty(authResult.getAuthCode()) ? "empty" : "present"));
                // 判断resultStatus 为“9000”且result_code
                // 为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // The auth code is bound with an empty openId; only the "wx" path fills that
                    // argument.
                    bindAccount("ali", authResult.getAuthCode(), "");
                } else {
                    // 其他状态值则为授权失败
                    ToastUtils.showMessage("授权失败");
                    // On a failed status or an error, the WebView steps back one page when it has
                    // history.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtils.showMessage("授权失败");
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }));
    }

    private void startWechatAuth() {
        if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast("请下载微信后再绑定哦");
            return;
        }
        UMShareConfig config  = new UMShareConfig();
        // Requests authorization as part of getPlatformInfo for this share configuration.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        // Any stored WEIXIN authorization is deleted first, so getPlatformInfo asks the user to
        // authorize again.
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        }
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new WxAuthListener());
    }

    /**
     * Shared by both auth paths; BindSubscriber carries authType, so the confirmation dialog and
     * finishAuthorization use the same type.
     */
    private void bindAccount(String authType, String token, String openId) {
        RetrofitManager.getInstance().getAuthApi()
                .bindWithdrawAccount(authType, token, openId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BindSubscriber(this, authType));
    }

    /**
     * Called from BindDialogListener.onConfirm. On success the WebView loads the URL of the first
     * entry in its history, with the bridge set for that host but no cookie sync, and then a
     * success toast is shown.
     */
    final void finishAuthorization(String authType) {
        RetrofitManager.getInstance().getAuthApi()
                .confirmWithdrawBind(authType)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<StringHolder>() {
                    @Override
                    protected void onFailure(String message) {
                        ToastUtils.showMessage(message);
                    }

                    @Override
                    protected void onSuccess(StringHolder stringHolder) {
                        if (webView != null) {
                            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
                            if (mWebBackForwardList != null && mWebBackForwardList.getSize() == 1) {
                                if (mWebBackForwardList.getItemAtIndex(0) != null) {
                                    attachBridgeFor(mWebBackForwardList.getItemAtIndex(0).getUrl());
                                    webView.loadUrl(mWebBackForwardList.getItemAtIndex(0).getUrl());
                                }
                            } else if (mWebBackForwardList != null && mWebBackForwardList.getSize() > 0) {
                                attachBridgeFor(mWebBackForwardList.getItemAtIndex(0).getUrl());
                                webView.loadUrl(mWebBackForwardList.getItemAtIndex(0).getUrl());
                            }
                        }
                        ToastUtils.showMessage("授权成功");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void closeAllPages() {
        // Only records the sentinel; the activity closes on the next back-button tap, unless a
        // page start clears it first.
        bridgeUrl = "closeAllWebPage";
    }

    @Override
    public void finishCurrentPage() {
        finish();
    }

    @Override
    public void finishWebView() {
        bridgeUrl = "finishWebView";
        // Sets the sentinel and acts on it at once, which finishes the activity.
        handleBridgeUrl(bridgeUrl);
    }

    @Override
    public void onImCoupon(String path) {
        EventBusHelper.postEvent(new ImCouponEvent(path));

        // The activity stays open only when the previous activity on the stack is a
        // MyDDWalletActivity. In every other case, including when there is no previous activity,
        // it finishes after posting the event.
        Activity activity = ActivityStack.getInstance().getPreviousActivity();
        if (!(activity instanceof MyDDWalletActivity)) {
            finish();
        }
    }

    @Override
    public void onPowerWithdrawOver(PowerWithdrawResult result) {
        EventBusHelper.postEvent(new PowerWithdrawOverEvent(result));
    }

    @Override
    public void setImageToClient(String position, String destination, String imgUrl) {
        new ShareHelper(this).shareContent(shareContent, position, imgUrl);
    }

    @Override
    public void savePicture(String imageUrl) {
        // The image is saved in a ddjz folder under the public Pictures directory and named by the
        // current milliseconds plus the extension, for example <millis>.png.
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File absoluteFile = externalStoragePublicDirectory.getAbsoluteFile();
        File destDir = new File(absoluteFile, "ddjz");
        if (!destDir.exists())
            destDir.mkdir();

        String extension = AppFileUtils.getFileExtension(imageUrl);
        // An empty extension, or one longer than five characters, becomes jpg; "png" is kept,
        // while a six-character result is replaced.
        if (TextUtils.isEmpty(extension) || extension.length() > 5) extension = "jpg";
        File destFile = new File(destDir, System.currentTimeMillis() + "." + extension);
        DownloadClient.getInstance()
                .downloadFile(imageUrl, destFile.getAbsolutePath(), new DownloadClient.DownloadListener2() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.logDebug("savePicture", "onCompleted:" + destFile.getPath());
                        ToastUtils.showNotice("保存成功");
                        final Uri uri = Uri.fromFile(new File(destFile.getPath()));
                        // The media-scanner broadcast registers the new file with the media store
                        // so that gallery apps can list it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showNotice(message);
                        LogUtils.logDebug("savePicture", "onError:" + message);
                    }
                });
    }

    @Override
    public void shareWebViewWithLogo(int drawableId) {
        // Logo mode is set before the null check, so it applies to later shares even when this
        // call returns early.
        shareMode = 1;
        this.shareExtra = drawableId;

        if (shareContent == null)
            return;
        webviewShare(shareContent.title, shareContent.desc, shareContent.url, shareContent.imgUrl);
    }


    private void showShareDialog(String title, String des, String url, String imgUrl) {
        // The arguments overwrite shareContent, so later shareTo, setImageToClient and
        // setImageToChannel calls use these values until the next page start.
        shareContent = shareContent == null ? new ShareContentModel() : shareContent;
        shareContent.title = title;
        shareContent.desc = des;
        shareContent.url = url;
        shareContent.imgUrl = imgUrl;
        shareContent.defaultIcon = R.mipmap.daodao_round;

        if (shareDialog == null) {
            shareDialog = new ShareDialog();
            shareDialog.setTitle("分享到");
        }

        shareDialog.setShareData(shareContent, webView.getUrl(), shareMode, shareExtra);
        shareDialog.setCloseListener(new ShareDialog.OnCloseListener() {
            @Override
            public void onClose() {
                webView.reload();
            }
        });
        // Unlike the toolbar share button, this path also installs a result listener, which hands
        // the chosen platform, the action type and the WebView to
        // ShareUtils.shareViewWithListener.
        shareDialog.setShareResultListener(new ShareDialog.OnShareResultListener() {
            @Override
            public void onShareResult(SHARE_MEDIA share_media, int shareActionType) {
                ShareUtils.shareViewWithListener(share_media, QnX5WebActivity.this, webView, shareActionType, null);
            }
        });
        shareDialog.show(getSupportFragmentManager(), ShareDialog.class.getName());
    }

    @Override
    public void changeNavigationBar(WebTitle webTitle) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so
        // navColor and titleColor must be colour strings such as #RRGGBB.
        tagView.setVisibility(webTitle.fullScreen ? View.GONE : View.VISIBLE);
        webTitleView.setBackgroundColor(Color.parseColor(webTitle.navColor));
        titleView.setTextColor(Color.parseColor(webTitle.titleColor));
        backButton.setImageResource(webTitle.isWhiteBtn() ? R.drawable.white_back : R.drawable.back);
        closeButton.setImageResource(webTitle.isWhiteBtn() ? R.drawable.white_web_close : R.drawable.web_close);
        Drawable drawable = webTitle.isWhiteBtn() ? getResources().getDrawable(R.drawable.icon_share_white) : getResources().getDrawable(R.drawable.share_icon);
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set from the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        shareButton.setCompoundDrawables(null, null, drawable, null);

    }

    @Override
    public void setShareImage(String url) {
        if (shareContent == null) {
            shareContent = new ShareContentModel();
        }
        shareContent.imgUrl = url;
    }

    @Override
    public void setShareWebViewLogo(int drawableId) {
        this.shareMode = 1;
        this.shareExtra = drawableId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WebFileChooser handles its own results first and then stops the dispatch. Otherwise
        // FileChooserHelper takes its request code, and UMShareAPI always receives the result,
        // which its authorization callbacks rely on.
        if (WebFileChooser.getInstance().onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // 文件选择器返回
        if (requestCode == FileChooserHelper.REQUEST_CODE_CHOOSER) {
            if (fileChooserHelper != null) {
                fileChooserHelper.onActivityResult(data);
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setImageToChannel(String type, String url) {
        new ShareHelper(this).shareModel(shareContent, type);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released and set to null, so callbacks that check for null skip their
        // work after destruction. The share dialog is dismissed with state loss allowed because
        // the state may already be saved.
        if (webView != null) {
            webView.release();
            webView = null;
        }
        if (shareDialog != null) {
            shareDialog.dismissAllowingStateLoss();
        }

        super.onDestroy();
    }


    @Override
    public void startRecording() {
        // Below API 23, the microphone check in startVoiceRecording runs first; from API 23 the
        // dialog opens directly. Both paths end in showStaffAudioDialog with recordPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startVoiceRecording();
        } else {
            showStaffAudioDialog(recordPath);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key only walks web history. It does not consult bridgeUrl or the
        // back-tips dialog, and it falls back to the default handling when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            goBackInWebView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void startVoiceRecording() {
        // The dialog opens either way; without microphone permission, a toast also asks the user
        // to enable it in settings.
        if (DevicePermissionChecker.hasMicrophonePermission()) {
            showStaffAudioDialog(recordPath);
        } else {
            showStaffAudioDialog(recordPath);
            ToastUtils.showToast("请到设置中打开叨叨的录音权限");
        }
    }

    /**
     * Receives the WEIXIN result of getPlatformInfo; a completed result passes access_token and
     * openid to bindAccount with type "wx".
     */
    public class WxAuthListener implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.logError(TAG, "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // A null map ends silently; a missing key sends a null token or openId to the server.
            if (map == null) return;
            LogUtils.logError(TAG, "onComplete keys=" + map.keySet());
            String access_token = map.get("access_token");
            String openId = map.get("openid");
            LogUtils.logDebug(TAG, "wx onComplete access_token:" + (TextUtils.isEmpty(access_token) ? "empty" : "present"));
            bindAccount("wx", access_token, openId);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showToast("授权失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showToast("取消授权");
        }
    }

    private void uploadShareResult() {
        // Reports a completed poster share; the result is only logged, and the subscription is not
        // added to the activity's disposables.
        RetrofitManager.getInstance().getAuthApi()
                .reportPosterSuccess().compose(RxSchedulers.ioToMain())
                .subscribe(new HttpResultCallback<ShareResult>() {
                    @Override
                    protected void onFailure(String message) {
                        LogUtils.logDebug(TAG, "uploadShareResult onFailure" + message);
                    }

                    @Override
                    protected void onSuccess(ShareResult result) {
                        LogUtils.logDebug(TAG, "uploadShareResult" + result.code);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }


    private void showStaffAudioDialog(String recordPath) {
        // A new dialog is created on every call and replaces the previous reference.
        staffAudioDialog = new StaffAudioDialog();
        staffAudioDialog.setRecordArgs(true, recordPath);
        staffAudioDialog.setCallback(new StaffAudioDialog.AudioCallback() {
            @Override
            public void onConfirm(String url, boolean isFromRecording) {
                // The clip's rounded duration is stored before the upload. The uploaded URL
                // reaches the page through noticeAudioFile inside uploadAudioFile, so this
                // observer only reports failures.
                mediaDuration = AppFileUtils.getMediaDurationRounded(url);
                uploadAudioFile(url).subscribe(new ResultObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showMessage(message);
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });
            }

            @Override
            public void onDelete(String url, boolean isFromRecording) {

            }
        });
        staffAudioDialog.show(getSupportFragmentManager(), TrainAudioDialog.class.getSimpleName());
    }

    // 通用的返回键和右上角关闭键
    private void guardWithBackTips(int actionType, Runnable doRunnable) {
        // With no tips, or tips not set to show, the action runs at once. Otherwise the dialog
        // appears only when the current host is white-listed and the tips cover the action:
        // actionType 0 (back) needs isBack or isAll, and actionType 1 (close) needs isClose or
        // isAll. The action then runs only on confirm.
        if (backTipsParam == null || !backTipsParam.isShow()) {
            doRunnable.run();
        } else {
            if (actionType == 0 && (backTipsParam.isBack() || backTipsParam.isAll()) && isWhiteListedHost()) {
                tipDialog.setTitle(backTipsParam.getTitle());
                tipDialog.setMessage(backTipsParam.getMessage());
                tipDialog.setConfirmListener(text -> doRunnable.run());
                tipDialog.show(getSupportFragmentManager(), "tipDialog");
            } else if (actionType == 1 && (backTipsParam.isClose() || backTipsParam.isAll()) && isWhiteListedHost()) {
                tipDialog.setTitle(backTipsParam.getTitle());
                tipDialog.setMessage(backTipsParam.getMessage());
                tipDialog.setConfirmListener(text -> doRunnable.run());
                tipDialog.show(getSupportFragmentManager(), "tipDialog");
            } else {
                doRunnable.run();
            }
        }
    }

    /**
     * One dialog instance is reused for every tip; its title, message and confirm listener are
     * reset before each show.
     */
    private final TipDialog tipDialog = new TipDialog();

    private boolean isWhiteListedHost() {
        // Checks the domain of the page currently shown, not the one being navigated to.
        return OnlineConfig.getInstance().getWhiteHosts().contains(CookieUtil.extractDomain(webView.getUrl()));
    }

    // The JS bridge goes to the pages of the white-listed hosts alone (those the cookies go to), set before a page loads
    private void attachBridgeFor(String url) {
        List<String> whiteHosts = OnlineConfig.getInstance().getWhiteHosts();
        // A null white list or a null url also removes the interface.
        if (whiteHosts != null && url != null && whiteHosts.contains(CookieUtil.extractDomain(url))) {
            webView.addJavascriptInterface(bridge, "pwBrigde");
        } else {
            webView.removeJavascriptInterface("pwBrigde");
        }
    }

    private Observable<String> uploadAudioFile(String audioPath) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The remote key is VOICE_CLERK_DIR plus a generated name. An empty path completes
                // the observable without uploading, and an upload failure becomes onError.
                String path = Constants.VOICE_CLERK_DIR + FileNameUtil.generateAudioFileName(audioPath);
                if (audioPath.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                QiniuUploader.getInstance().uploadFile(audioPath, path, new QiniuUploader.ResultCallback() {
                    @Override
                    public void fail(String errorMsg) {
                        LogUtils.logDebug("uploadSingleFile", "uploadSingleFile fail");
                        emitter.onError(new Exception(errorMsg));
                    }

                    @Override
                    public void succeed(String url) {
                        // The uploaded URL is handed to the page's noticeAudioFile function; on
                        // success the emitter receives neither a value nor completion.
                        String callFunction = "javascript:noticeAudioFile('" + url + "')";
                        webView.loadUrl(callFunction);
                    }
                });
            }
        });
    }
}

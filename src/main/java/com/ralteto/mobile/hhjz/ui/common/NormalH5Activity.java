/*
 * Shows a web page in a plain Android WebView under a title bar with back and close buttons.
 * start() passes the URL as an extra. initView builds the ProgressWebView and wires its clients
 * and buttons, and initListener2 then loads the URL through initData. The WebViewClient keeps http
 * and https navigation inside the web view, hands tel: and other schemes to external apps, and
 * cancels pages with certificate errors. It also replaces most load errors with a bundled 404
 * page.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.common.widget.ProgressWebView;

/**
 * 不含内置浏览器控件的普通H5页面
 */
public class NormalH5Activity extends BaseActivity {


    /**
     * 标题栏
     */
    public View titleBar;

    /**
     * 内置网页
     */
    private ProgressWebView webView;


    /**
     * 返回按钮
     */
    public ImageView backButton;
    /**
     * 标题
     */
    public TextView pageTitleView;
    /**
     * 关闭按钮
     */
    public ImageView closeButton;

    @Override
    protected int getLayoutId2() {
        return R.layout.webview_normal;
    }


    public static String EXTRA_URL = "url";

    /**
     * 跳转入口
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NormalH5Activity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }


    /**
     * Steps back through the web view's history first and closes the activity only when there is
     * no earlier page.
     */
    private void onBackClicked(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    private void onCloseClicked(View view) {
        finish();
    }

    @Override
    protected void initListener2() {
        initData();
    }

    /**
     * Falls back to an empty URL when the intent carries no extras at all.
     */
    private void initData() {
        String url = "";
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString(EXTRA_URL);
        }
        webView.loadUrl(url);
    }

    @Override
    public void initView() {
        // Hardware acceleration is requested before the web view is created and attached.
        enableHardwareAcceleration();
        titleBar = findViewById(R.id.web_title_view);
        pageTitleView = findViewById(io.rong.imkit.R.id.tv_title);
        backButton = findViewById(com.nex3z.flowlayout2.R.id.tv_web_back);
        closeButton = findViewById(com.nex3z.flowlayout2.R.id.tv_close);
        TextView shareView = findViewById(R.id.tv_share);
        shareView.setVisibility(View.GONE);
        // The web view is created in code and added to the view_normal container, so anything that
        // touches webView needs initView to have run.
        webView = new ProgressWebView(this);
        ((LinearLayout) findViewById(R.id.view_normal)).addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        backButton.setOnClickListener((v) -> NormalH5Activity.this.onBackClicked(v));
        closeButton.setOnClickListener((v) -> NormalH5Activity.this.onCloseClicked(v));
    }

    private void enableHardwareAcceleration() {
        try {
            // Build.VERSION.SDK is a string, so it is parsed before the comparison. A parse
            // failure is caught, and hardware acceleration is then not requested.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView标题变化
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (null != NormalH5Activity.this.webView) {
                NormalH5Activity.this.webView.setShowProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (null != pageTitleView) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("http://") && !title.startsWith("https://")) {
                    pageTitleView.setText(title);
                }
            }
        }
    };


    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Error code -11 and errors whose description mentions an SSL protocol error or
            // incomplete chunked encoding leave the page as it is. Every other error loads the
            // bundled 404.html asset in its place.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == -11) {
                //不处理

            } else if (description != null
                    && (description.contains("net::ERR_SSL_PROTOCOL_ERROR") || description.contains("net::ERR_INCOMPLETE_CHUNKED_ENCODING"))) {
                //不处理
            } else {
                view.loadUrl("file:///android_asset/404.html");
            }
        }

        /**
         * https 认证失败时取消加载
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // tel: links go to the phone app through ACTION_VIEW. Any launch failure is only
            // printed, and returning true keeps the web view from loading the link.
            if (url.startsWith(WebView.SCHEME_TEL)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                // When the hit test gives no result or an unknown type, returning false lets the
                // web view load the URL itself. When it points at a recognised element, the URL is
                // loaded explicitly and true is returned.
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult == null) {
                    LogUtils.logInfo("X5WebActivity", "hitTestResult0");
                    return false;
                } else if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    LogUtils.logInfo("X5WebActivity", "hitTestResult1");
                    return false;
                } else {
                    NormalH5Activity.this.webView.loadUrl(url);
                    return true;
                }
            }
            // Any other scheme is offered to an external app. If none can handle it, the URL is
            // only logged, and returning true stops the web view from trying to load it.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception unused) {
                LogUtils.logInfo("X5WebActivity", "ACTION_VIEW:" + url);
            }
            return true;
        }

    };
}

/*
 * Hosts an Alipay H5 checkout page in an X5 web view and turns its outcome into event-bus events
 * before closing. The page URL and order number come from intent extras. initView builds the web
 * view and title bar, and initListener2 syncs cookies and loads the page. Every navigation goes
 * through a client that hands alipay-scheme links to an installed app and lets the Alipay SDK
 * intercept http(s) pay URLs. The SDK result sets isRenewal, and the back paths report that same
 * flag in a PayStatusEvent.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.event.PayFailEvent;
import com.ralteto.mobile.hhjz.event.SearchEvent;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent;
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil;
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.rong.imkit.R;

/**
 * Title: 支付宝
 */
public class AliH5PayActivity extends BaseActivity {

    /**
     * Extra keys read in initListener2: the order number, later carried by SearchEvent on cancel,
     * and the page URL, which must be non-empty.
     */
    public final static String EXTRA_ORDER = "intent_order";
    public final static String EXTRA_URL = "intent_url";

    private static final String TAG = AliH5PayActivity.class.getSimpleName();
    private QnX5WebView webView;
    /**
     * Set to true only when the SDK reports 9000, and reset in initListener2 and on any other
     * code. Both back paths post it as it stands.
     */
    private boolean isRenewal = false;
    private TextView pageTitleView;
    private String orderNo;

    /**
     * Shows load progress on the web view and copies non-empty page titles into the title bar. The
     * null checks skip updates while those views are not set.
     */
    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webView != null) {
                webView.setShowProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (null != pageTitleView && !TextUtils.isEmpty(title)) {
                pageTitleView.setText(title);
            }
        }
    };

    private class AliPayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logDebug("NewH5AliPayActivity", "拦截url= " + url);
            // "alipays:" URLs also match the "alipay" prefix, so any URL starting with alipay is
            // sent as an ACTION_VIEW intent to whichever app handles it.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(AliH5PayActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", this::onInstallClick)
                            .setNegativeButton("取消", null).show();
                }
                return true;
            }

            // The SDK decides whether an http(s) URL is a payment page. If it takes the URL, the
            // result arrives later in onPayResult; otherwise the web view loads the URL itself.
            if (url.startsWith("http") || url.startsWith("https")) {
                PayTask alipay = new PayTask(AliH5PayActivity.this);
                boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, this::onPayResult);
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
            } else {
                // URLs with any other scheme are logged and dropped without loading.
                LogUtils.logError("NewH5AliPayActivity", "return");
                return true;
            }
            return true;
        }

        /**
         * 9000 is the only code treated as success: it marks renewal, posts PayStatusEvent on the
         * UI thread and closes. Any other code clears the flag and passes the model to
         * handlePayResult on the UI thread.
         */
        private void onPayResult(H5PayResultModel resultModel) {
            LogUtils.logError("NewH5AliPayActivity", "returnUrl:" + resultModel.getResultCode() + " , "
                    + resultModel.getReturnUrl());

            resultModel.getReturnUrl();
            final String resultCode = resultModel.getResultCode();
            if (TextUtils.equals("9000", resultCode)) {
                isRenewal = true;
                AliH5PayActivity.this.runOnUiThread(() -> postRenewalEvent());
                finish();
            } else {
                isRenewal = false;
                AliH5PayActivity.this.runOnUiThread(()->handlePayResult(resultModel));
            }
        }

        /**
         * Each known code gets its own toast, and 8000 shares the default "in progress" toast with
         * unknown codes. 6001 also posts a SearchEvent carrying orderNo. Every path then posts
         * PayFailEvent and closes the page.
         */
        private void handlePayResult(H5PayResultModel model) {
            switch (model.getResultCode()) {
                case "4000":
                    ToastUtils.show("支付失败", false);
                    break;
                case "5000":
                    ToastUtils.show("重复请求", false);
                    break;
                case "6001":
                    ToastUtils.show("支付取消", false);
                    EventBusHelper.postEvent(new SearchEvent(orderNo));
                    break;
                case "6002":
                    ToastUtils.show("网络连接错误", false);
                    break;
                case "8000":
                default:
                    ToastUtils.show("正在处理中", true);
                    break;
            }
            EventBusHelper.postEvent(new PayFailEvent());
            finish();
        }

        /**
         * Dialog button handler that opens the Alipay download page through an ACTION_VIEW intent.
         */
        private void onInstallClick(DialogInterface dialog, int which) {
            Uri alipayUrl = Uri.parse("https://d.alipay.com");
            startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
        }

        /**
         * Runs through runOnUiThread only after isRenewal was set to true, so it always reports
         * true.
         */
        private void postRenewalEvent() {
            EventBusHelper.postEvent(new PayStatusEvent(isRenewal));
        }
    }

    /**
     * Shared by the back arrow and the system back handler. It reports isRenewal, which is false
     * unless a 9000 result came first, and closes the page.
     */
    private void postPayResult() {
        EventBusHelper.postEvent(new PayStatusEvent(isRenewal));
        finish();
    }

    private void initTitleBar() {
        pageTitleView = findViewById(R.id.tv_title);
        // Close and share buttons from the shared title-bar layout are hidden, so only the back
        // arrow stays.
        ImageView goBack = findViewById(com.nex3z.flowlayout2.R.id.tv_web_back);
        ImageView tvClose = findViewById(com.nex3z.flowlayout2.R.id.tv_close);
        tvClose.setVisibility(View.GONE);
        TextView tvShare = findViewById(com.nex3z.flowlayout2.R.id.tv_share);
        tvShare.setVisibility(View.GONE);

        goBack.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
       postPayResult();
    }

    @Override
    public void onBack() {
        postPayResult();
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_h5_alipay;
    }

    @Override
    protected void initListener2() {
        // Reset before loading so the page starts by reporting no renewal.
        isRenewal = false;
        String url = getIntent().getStringExtra(EXTRA_URL);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER);
        // A missing or empty URL ends the activity before any load is attempted.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("支付失败,请重试");
            finish();
            return;
        }
        // The cookie sync comes before loadUrl so it is in place for the first request.
        CookieUtil.syncCookie(this, url);
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        ImageView tvClose = findViewById(com.nex3z.flowlayout2.R.id.tv_close);
        tvClose.setVisibility(View.GONE);
        // The web view is created in code and fills the layout's container. Both clients are
        // attached before the title bar is wired.
        FrameLayout webParent = findViewById(com.beizi.fusion.R.id.container);
        webView = new QnX5WebView(this);
        webParent.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new AliPayWebViewClient());
        webView.setWebChromeClient(chromeClient);
        initTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is released and the field nulled, so the chrome client's progress callback
        // skips it afterwards. A failing destroy is only logged.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
                LogUtils.logWarn(TAG, "call destroy failed: " + e.getMessage());
            }
            webView = null;
        }
    }
}

/*
 * Hosts an H5 payment page in an X5 web view and hands Alipay links to the Alipay app or to the
 * Alipay SDK's URL interceptor. initView builds the web view, its clients and the JavaScript
 * bridge. initListener2 then reads the URL, order number and renewal flag from the intent and
 * loads the page. Payment outcomes arrive by three routes: the SDK callback, a return URL that
 * isExitUrl judges an exit, or a bridge call from the page. Most of them end in loadPaymentStatus,
 * which asks the server for the status, posts a PayStatusEvent, shows a toast and finishes.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.event.SearchEvent;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.contact.event.PayStatusEvent;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil;
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NewH5AliPayActivity extends BaseActivity {

    private static final String TAG = NewH5AliPayActivity.class.getSimpleName();
    public static final String EXTRA_URL = "intent_url";
    public static final String EXTRA_ORDER = "intent_order";
    public static final String EXTRA_IS_RENEWAL = "intent_is_renewal";
    public static final String EXTRA_PAY_CALLBACK_STATUS = "intent_pay_callback_status";

    private QnX5WebView webView;
    private TextView pageTitleView;

    /**
     * Set from the EXTRA_IS_RENEWAL extra. Any value other than 0 or 1, including the -100
     * default, suppresses the success and failure toasts.
     */
    private int payType = -100;//0 开通 1续费

    /**
     * Read from the intent in initListener2 and overwritten by backCoopenAdClosePaymentBtn. This
     * is the order that is queried when the user backs out or the page returns through an exit
     * URL.
     */
    private String orderNo;

    /**
     * Forwards load progress to the web view's own progress display and copies non-empty page
     * titles into the title bar. The null check covers callbacks that arrive after onDestroy has
     * cleared webView.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (null != NewH5AliPayActivity.this.webView) {
                NewH5AliPayActivity.this.webView.setShowProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (null != pageTitleView && !TextUtils.isEmpty(title)) {
                pageTitleView.setText(title);
            }
        }
    };

    /**
     * Queries the payment status of the given order through getCoopenIcon and always finishes the
     * activity, on failure after showing the server message. On success, status 1 posts
     * PayStatusEvent(true) with a success toast. Status 2 posts false with a failure toast, and
     * any other status posts false with no toast. For example, payType 1 with status 2 shows the
     * renewal-failed toast.
     */
    private void loadPaymentStatus(String orderNo) {
        RetrofitManager.getInstance().getAuthApi().getCoopenIcon(orderNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<AdSplashImageWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.show(msg);
                        finish();
                    }

                    @Override
                    protected void onSuccess(AdSplashImageWrapper bean) {
                        EventBusHelper.postEvent(new PayStatusEvent(bean.coopen_ad_close_service_payment_status == 1));
                        if (bean.coopen_ad_close_service_payment_status == 1) {
                            if (payType == 1) {
                                ToastUtils.show("续费成功", true);
                            } else if (payType == 0) {
                                ToastUtils.show("开通成功", true);
                            }
                        } else if (bean.coopen_ad_close_service_payment_status == 2) {
                            if (payType == 1) {
                                ToastUtils.show("续费失败", false);
                            } else if (payType == 0) {
                                ToastUtils.show("开通失败", false);
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }
                });
    }

    /**
     * Hides the close and share buttons and makes the back button check payment status instead of
     * stepping back through page history.
     */
    private void initTitleBar() {
        pageTitleView = findViewById(R.id.tv_title);
        ImageView backButton = findViewById(com.nex3z.flowlayout2.R.id.tv_web_back);
        ImageView closeButton = findViewById(com.nex3z.flowlayout2.R.id.tv_close);
        closeButton.setVisibility(View.GONE);
        TextView shareView = findViewById(com.nex3z.flowlayout2.R.id.tv_share);
        shareView.setVisibility(View.GONE);
        backButton.setOnClickListener((v) -> this.onBackClicked(v));
    }

    private void onBackClicked(View view) {
        loadPaymentStatus(orderNo);
    }

    /**
     * Only the URL is used; the user agent, disposition, MIME type and length are ignored, and the
     * URL is handed to whichever external app handles it.
     */
    private void openDownloadUrl(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Decides whether a return URL should end the web flow. If the cached online_result config has
     * a white_host list, any URL whose domain (from CookieUtil.extractDomain) is not in the list
     * counts as an exit. Without that config, only the fixed pay-success URL prefix counts. For
     * example, with white_host [a.com], a return URL on b.com triggers the status query instead of
     * being loaded.
     */
    public boolean isExitUrl(String url) {
        String online_result = SpUtils.getByName("online_result").getString("online_result");
        OnLineBean onLineBean = JsonUtils.fromJson(online_result, OnLineBean.class);
        if (onLineBean != null && onLineBean.getWhite_host() != null) {
            return !onLineBean.getWhite_host().contains(CookieUtil.extractDomain(url));
        } else {
            return url.startsWith("https://h5.m.taobao.com/trade/paySuccess.html");
        }
    }

    /**
     * Works like the title-bar back button: the activity looks up the order status and closes when
     * that request completes, rather than leaving at once.
     */
    @Override
    public void onBack() {
        loadPaymentStatus(orderNo);
    }

    @Override
    protected void initListener2() {
        // -100 is kept when the extra is missing, which leaves payType outside 0 and 1.
        payType = getIntent().getIntExtra(EXTRA_IS_RENEWAL, -100);
        String url = getIntent().getStringExtra(EXTRA_URL);

        // Without a URL there is nothing to pay with, so the activity closes at once and orderNo
        // stays unset.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("支付失败,请重试");
            finish();
            return;
        }
        orderNo = getIntent().getStringExtra(EXTRA_ORDER);
        //初始化cookie
        CookieUtil.syncCookie(this, url);
        // webView is only created in initView, so this step depends on initView having run first.
        // Cookies are synced for the URL above before the first request goes out.
        webView.loadUrl(url);
        LogUtils.logDebug(TAG, "url = " + url);
    }

    @Override
    protected void initView() {

        ImageView closeButton = findViewById(com.nex3z.flowlayout2.R.id.tv_close);
        closeButton.setVisibility(View.GONE);

        FrameLayout contentLayout = findViewById(com.beizi.fusion.R.id.container);
        webView = new QnX5WebView(this);
        // The bridge is registered before any page loads, so scripts on the first page can already
        // call it as pwBrigde.
        webView.addJavascriptInterface(new JsBridge(), "pwBrigde");
        contentLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new AlipayWebViewClient());
        webView.setWebChromeClient(chromeClient);
        // Downloads started by the page leave the web view and go to an external handler.
        webView.setDownloadListener((s, s1, s2, s3, l) -> openDownloadUrl(s, s1, s2, s3, l));
        initTitleBar();
    }

    /**
     * Routes every navigation itself and always returns true, so the web view never loads a URL on
     * its own. Alipay-scheme links go to the Alipay app, http(s) links go through the SDK
     * interceptor, and all other schemes are dropped.
     */
    private class AlipayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView2, String str) {
            LogUtils.logError(TAG, "拦截url= " + str);
            // The "alipay" prefix also matches "alipays:", so both forms open the Alipay app. If
            // no activity can take the intent, a dialog offers to open the Alipay download page.
            if (str.startsWith("alipays:") || str.startsWith("alipay")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                } catch (Exception unused) {
                    new AlertDialog.Builder(NewH5AliPayActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", (dialog, which) -> onInstallDialogClick(dialog, which)).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (str.startsWith("http") || str.startsWith("https")) {
                // payInterceptorWithUrl returns true when the SDK takes over the URL and will
                // report through onPayResult. When it returns false, the page is loaded normally
                // here.
                if (!new PayTask(NewH5AliPayActivity.this).payInterceptorWithUrl(str, true, h5PayResultModel -> onPayResult(webView2, h5PayResultModel))) {
                    webView2.loadUrl(str);
                }
                return true;
            } else {
                LogUtils.logError(TAG, "return");
                return true;
            }
        }

        private void onInstallDialogClick(DialogInterface dialogInterface, int i) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://d.alipay.com")));
        }

        /**
         * An empty return URL or result code 4000 is handled by result code; otherwise the return
         * URL decides the next step. Both branches go through runOnUiThread because they touch the
         * web view, toasts and finish.
         */
        private void onPayResult(WebView webView, H5PayResultModel model) {
            final String url = model.getReturnUrl();
            LogUtils.logError(TAG, "returnUrl=" + url);

            if (TextUtils.isEmpty(url) || TextUtils.equals("4000", model.getResultCode())) {
                runOnUiThread(() -> handlePayResult(model));
            } else {
                runOnUiThread(() -> handleReturnUrl(url, webView));
            }
        }

        /**
         * An exit URL ends the flow with a server status check; any other return URL is shown in
         * the web view.
         */
        private void handleReturnUrl(String url, WebView webView) {
            if (isExitUrl(url)) {
                loadPaymentStatus(orderNo);
            } else {
                webView.loadUrl(url);
            }
        }

        /**
         * Shows a toast for known result codes and always finishes. 4000 shows the open or renewal
         * failure toast depending on payType. 6001 also posts a SearchEvent with the current order
         * number. Unknown codes finish without a message.
         */
        private void handlePayResult(H5PayResultModel model) {
            String resultCode = model.getResultCode();
            LogUtils.logError(TAG, "resultCode=" + resultCode);
            switch (resultCode) {
                case "4000":
                    if (payType == 1) {
                        ToastUtils.show("续费失败", false);
                    } else if (payType == 0) {
                        ToastUtils.show("开通失败", false);
                    }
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
                    ToastUtils.show("正在处理中", true);
                    break;
                default:
                    break;
            }
            finish();
        }
    }

    /**
     * Removes child views before destroying the web view and catches any Throwable from destroy,
     * so teardown still completes. Clearing the field turns the chrome client's later progress
     * callbacks into no-ops.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable th) {
                LogUtils.logWarn(TAG, "call destroy failed: " + th.getMessage());
            }
            webView = null;
        }
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_h5_alipay;
    }

    /**
     * Methods that page scripts can call under the name pwBrigde.
     */
    public class JsBridge {

        @JavascriptInterface
        public void coopenAdClosePaymentBackCall(String data) {
            LogUtils.logDebug(TAG, "JSONSTR1 = " + data);
            String orderNo = "";
            try {
                JSONObject jsonObject = new JSONObject(data);
                orderNo = jsonObject.getString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadPaymentStatus(orderNo);
        }

        @JavascriptInterface
        public void backCoopenAdClosePaymentBtn(String data) {
            LogUtils.logDebug(TAG, "JSONSTR2 = " + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                orderNo = jsonObject.getString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
                orderNo = "";
            }
        }


    }
}

/*
 * Loads a payment URL in an X5 web view, lets the Alipay SDK intercept pay URLs, and on leaving
 * asks the server for the order's status to choose a follow-up screen. isRenewal, read from the
 * intent, picks between renewal and first-opening toasts and destinations. orderNo is written by
 * the page through a JavaScript bridge and read when the user goes back. initView builds the web
 * view, bridge and clients, and initListener2 reads the extras and loads the page. The back arrow,
 * system back and the page's own callback all end in queryOrderStatus, which finishes the activity
 * only on a successful reply.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.ActivityStack;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.common.link.CookieUtil;
import com.ralteto.mobile.hhjz.ui.common.x5web.QnX5WebView;
import com.ralteto.mobile.hhjz.ui.mine.activity.AdOpenAssistantInitActivity;
import com.ralteto.mobile.hhjz.ui.mine.activity.AdOpenAssistantSetActivity;
import com.ralteto.mobile.hhjz.ui.mine.bean.AdSplashImageWrapper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.disposables.Disposable;
import io.rong.imkit.R;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AliPayActivity extends BaseActivity {

    public static final String EXTRA_URL = "intent_url";
    public static final String EXTRA_IS_RENEWAL = "intent_is_renewal";

    /**
     * Extra key used to pass status 3 to the next screen.
     */
    public static final String EXTRA_PAY_CALLBACK_STATUS = "intent_pay_callback_status";


    private QnX5WebView webView;
    private TextView pageTitleView;
    /**
     * Read once from the intent. It switches the toast wording and decides which screen follows in
     * queryOrderStatus.
     */
    private boolean isRenewal;
    /**
     * Set only by the page's backCoopenAdClosePaymentBtn call. It stays null until then and
     * becomes "" when that payload cannot be parsed.
     */
    private String orderNo;

    private WebChromeClient chromeClient = new WebChromeClient() {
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

    public class JsBridge {
        @JavascriptInterface
        public void backCoopenAdClosePaymentBtn(String str) {
            LogUtils.logError("TAG", "JSONSTR = " + str);
            JSONObject jsonObjectStr;
            try {
                jsonObjectStr = new JSONObject(str);
                orderNo = jsonObjectStr.getString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
                orderNo = "";
            }
        }

        @JavascriptInterface
        public void coopenAdClosePaymentBackCall(String str) {
            String orderNo = "";
            try {
                orderNo = new JSONObject(str).getString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            queryOrderStatus(orderNo);
        }
    }

    /**
     * Queries the order's state through getCoopenIcon. On failure it shows the error message and
     * keeps the activity open. On success it acts on coopen_ad_close_service_payment_status and
     * then always finishes.
     */
    private void queryOrderStatus(String orderNo) {
        RetrofitManager.getInstance().getAuthApi().getCoopenIcon(orderNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<AdSplashImageWrapper>() {
                    @Override
                    protected void onFailure(String errorMessageRes) {
                        ToastUtils.showToast(errorMessageRes);
                    }

                    @Override
                    protected void onSuccess(AdSplashImageWrapper data) {
                        Intent intent;
                        // Status 1 opens the settings screen. For a first opening it also closes
                        // any AdOpenAssistantInitActivity instances left in the stack.
                        if (data.coopen_ad_close_service_payment_status == 1) {
                            startActivity(new Intent(H5AliPayActivity.this, AdOpenAssistantSetActivity.class));
                            if(isRenewal) {
                                ToastUtils.show("续费成功", true);
                            } else {
                                ActivityStack.getInstance().finishActivitiesOf(AdOpenAssistantInitActivity.class);
                                ToastUtils.show("开通成功", true);
                            }

                        } else if (data.coopen_ad_close_service_payment_status == 2) {
                            // Status 2 only shows a failure toast before finishing.
                            if(isRenewal) {
                                ToastUtils.show("续费失败", false);
                            } else {
                                ToastUtils.show("开通失败", false);
                            }
                        } else if (data.coopen_ad_close_service_payment_status == 3) {
                            // Status 3 is forwarded to the settings screen for a renewal, or to
                            // the init screen otherwise. Any other status value just finishes.
                            if (isRenewal) {
                                intent = new Intent(H5AliPayActivity.this, AdOpenAssistantSetActivity.class);
                            } else {
                                intent = new Intent(H5AliPayActivity.this, AdOpenAssistantInitActivity.class);
                            }
                            intent.putExtra(EXTRA_PAY_CALLBACK_STATUS, data.coopen_ad_close_service_payment_status);
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }


    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logError("TAG", "拦截url= " + url);
            if (url.startsWith("http") || url.startsWith("https")) {
                PayTask alipay = new PayTask(H5AliPayActivity.this);
                boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel resultModel) {
                        final String returnUrl = resultModel.getReturnUrl();
                        // With a return URL and a code other than 4000, the web view loads that
                        // URL on the UI thread. Otherwise the code picks a toast and the activity
                        // closes without querying the order. For example, 6001 with an empty
                        // return URL shows the cancel toast and finishes.
                        if (!TextUtils.isEmpty(returnUrl) && !TextUtils.equals("4000", resultModel.getResultCode())) {
                            H5AliPayActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(returnUrl);
                                }
                            });
                        } else {
                            H5AliPayActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 4000 uses renewal or opening wording, and unknown codes
                                    // close without a toast.
                                    switch (resultModel.getResultCode()) {
                                        case "8000":
                                            ToastUtils.show("正在处理中", true);
                                            break;
                                        case "4000":
                                            ToastUtils.show(isRenewal?"续费失败":"开通失败", false);
                                            break;
                                        case "5000":
                                            ToastUtils.show("重复请求", false);
                                            break;
                                        case "6001":
                                            ToastUtils.show("支付取消", false);
                                            break;
                                        case "6002":
                                            ToastUtils.show("网络连接错误", false);
                                            break;
                                        default:
                                            break;
                                    }
                                    finish();
                                }
                            });
                        }
                    }

                });
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
            } else {
                LogUtils.logError("TAG", "return");
                return true;
            }
            return true;
        }
    }

    private void initTitleBar() {
        pageTitleView = findViewById(R.id.tv_title);
        ImageView goBack = findViewById(com.nex3z.flowlayout2.R.id.tv_web_back);
        ImageView tvClose = findViewById(com.nex3z.flowlayout2.R.id.tv_close);
        tvClose.setVisibility(View.GONE);
        TextView tvShare = findViewById(com.nex3z.flowlayout2.R.id.tv_share);
        tvShare.setVisibility(View.GONE);

        // The back arrow does not close the page directly; the activity finishes only when the
        // status query succeeds.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrderStatus(orderNo);
            }
        });
    }

    @Override
    public void onBack() {
        // System back follows the same rule as the back arrow and stays open if the query fails.
        queryOrderStatus(orderNo);
    }

    @Override
    protected int getLayoutId2() {
        return com.nex3z.flowlayout2.R.layout.activity_h5_alipay;
    }

    @Override
    protected void initListener2() {
        // Defaults to first-opening behaviour when the extra is absent.
        isRenewal = getIntent().getBooleanExtra(EXTRA_IS_RENEWAL, false);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast("支付失败,请重试");
            finish();
            return;
        }
        CookieUtil.syncCookie(this, url);
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        ImageView tvClose = findViewById(com.nex3z.flowlayout2.R.id.tv_close);
        tvClose.setVisibility(View.GONE);
        FrameLayout webParent = findViewById(com.beizi.fusion.R.id.container);
        webView = new QnX5WebView(this);
        // The bridge is registered before any page load, so scripts on the first page can already
        // call it.
        webView.addJavascriptInterface(new JsBridge(), "pwBrigde");
        webParent.addView(webView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(chromeClient);
        initTitleBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same teardown as the other pay page, except that a failing destroy is swallowed without
        // logging.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable e) {
            }
            webView = null;
        }
    }
}

/*
 * Exposes native actions to JavaScript in a web page: each annotated public method takes a JSON
 * string or plain arguments from script, turns it into a bean and passes it to a WebViewListener
 * or to app-wide helpers for routing, login and shopping. Most methods parse on the calling
 * thread, then post the listener call through mainHandler, so the host's view code runs on the
 * main thread. A few methods instead call the listener or helper directly on the calling thread.
 * The host must call setListener before listener-based calls have any effect; until then those
 * calls are dropped after parsing. Navigation-style methods use the constructor's Context instead
 * and need no listener.
 */
package com.ralteto.mobile.hhjz.ui.common.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.ralteto.mobile.hhjz.bean.OnLineBean;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.StopEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.ui.common.bean.H5Ad;
import com.ralteto.mobile.hhjz.ui.common.bean.H5BackTipsParam;
import com.ralteto.mobile.hhjz.ui.common.bean.H5PicUrl;
import com.ralteto.mobile.hhjz.ui.common.bean.WebTitle;
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper;
import com.ralteto.mobile.hhjz.ui.flower.bean.AuthBean;
import com.ralteto.mobile.hhjz.ui.flower.bean.NativePage;
import com.ralteto.mobile.hhjz.ui.flower.bean.PostShare;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareArgs;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareImg;
import com.ralteto.mobile.hhjz.ui.flower.bean.ShareTo;
import com.ralteto.mobile.hhjz.ui.flower.bean.UrlWithCookie;
import com.ralteto.mobile.hhjz.ui.flower.bean.WebShareImg;
import com.ralteto.mobile.hhjz.ui.flower.model.FlowerActionBean;
import com.ralteto.mobile.hhjz.ui.flower.utils.TaobaoTradeUtils;
import com.ralteto.mobile.hhjz.ui.mine.bean.PayResult;
import com.ralteto.mobile.hhjz.ui.record.activity.BrowserActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.PowerWithdrawResult;
import com.ralteto.mobile.hhjz.ui.train.activity.TrainAndReviewActivity;

public class WebJsBridge {
    /**
     * Used for routing, login, starting activities and the shopping SDKs. jumpToTB casts it to
     * Activity, so that method requires an Activity here.
     */
    private final Context context;
    /**
     * Bound to the main looper in the constructor, so the bridge can be built on any thread and
     * posted work still runs on the main thread.
     */
    private Handler mainHandler;
    /**
     * Several methods log under "JavaScriptPwBridge" or "TrainAndReviewActivity" instead, so
     * filtering logcat by this tag alone misses their output.
     */
    private static String LOG_TAG = "QnJavaScriptInterface";

    public WebJsBridge(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Parses the nav-bar style JSON before posting, so a null result is logged and dropped on the
     * calling thread and nothing is queued.
     */
    @JavascriptInterface
    public void changeNavigationBarStyle(final String param) {
        LogUtils.logDebug(LOG_TAG, "changeNavigationBarStyle:" +param );
        WebTitle webTitle = JsonUtils.fromJson(param, WebTitle.class);
        if (webTitle == null) {
            LogUtils.logDebug(LOG_TAG, "webTitle 参数为空");
            return;
        }
        // The listener is read when the runnable runs, not when it is posted, so a listener set or
        // cleared in between decides the outcome.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.changeNavigationBar(webTitle);
                }
            }
        });
    }

    @JavascriptInterface
    public void webviewShareHandle(String param) {
        LogUtils.logDebug(LOG_TAG, "webViewShareHandle:" +param );

        // Gson returns null for null or empty input, which the check below drops. Malformed JSON
        // throws JsonSyntaxException, which propagates out of this method.
        final ShareArgs shareArgs = new Gson().fromJson(param, ShareArgs.class);
        if (shareArgs == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The same four fields feed setShareInfo, so the two methods differ only in
                    // which listener callback receives them.
                    listener.webviewShare(shareArgs.title, shareArgs.desc, shareArgs.url, shareArgs.img);
                }
            }
        });
    }

    @JavascriptInterface
    public void shareWebViewWithImg(String param) {
        LogUtils.logDebug(LOG_TAG, "shareWebViewWithImg:" +param);
        final WebShareImg webShareInfo = new Gson().fromJson(param, WebShareImg.class);
        if (webShareInfo == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // withLogo reaches the listener as an int flag. setShareWebViewWithImg parses
                    // the same bean and differs only in calling setShareWebViewLogo.
                    listener.shareWebViewWithLogo(webShareInfo.withLogo);
                }
            }
        });
    }

    @JavascriptInterface
    public void setShareWebViewWithImg(String param) {
        LogUtils.logDebug(LOG_TAG, "setShareWebViewWithImg:" +param);
        final WebShareImg webShareInfo = new Gson().fromJson(param, WebShareImg.class);
        if (webShareInfo == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setShareWebViewLogo(webShareInfo.withLogo);
                }
            }
        });
    }

    @JavascriptInterface
    public void setShareInfo(String param) {
        LogUtils.logDebug(LOG_TAG, "setShareInfo:" +param );
        final ShareArgs shareArgs = new Gson().fromJson(param, ShareArgs.class);
        if (shareArgs == null) {
            LogUtils.logDebug(LOG_TAG, "setShareInfo 参数为空");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setShareInfo(shareArgs.title, shareArgs.desc, shareArgs.url, shareArgs.img);
                }
            }
        });
    }

    @JavascriptInterface
    public void shareTo(final String param) {
        LogUtils.logDebug(LOG_TAG, "shareTo:" +param );

        // The parsed channel, callback and msg become the listener's three arguments in that
        // order; callback fills the parameter the interface names imgUrl.
        final ShareTo shareTo = JsonUtils.fromJson(param, ShareTo.class);
        if (shareTo == null) {
            LogUtils.logDebug(LOG_TAG, "shareTo 参数为空");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.shareTo(shareTo.channel, shareTo.callback, shareTo.msg);
                }
            }
        });
        // Runs right after queuing and outside the runnable, so it logs the script caller's
        // thread, not the main thread.
        LogUtils.logDebug(LOG_TAG, "shareTo thread:" + Thread.currentThread().getName());
    }

    @JavascriptInterface
    public void setImageToClient(final String param) {
        // Logs nothing before parsing, unlike shareTo, so a call with valid JSON leaves no trace
        // until the delayed runnable fires.
        final ShareTo shareTo = JsonUtils.fromJson(param, ShareTo.class);
        if (shareTo == null) {
            LogUtils.logDebug(LOG_TAG, "shareTo 参数为空");
            return;
        }
        // Runs 200 ms after the call instead of at the next main-loop turn. The null check on
        // listener happens at that later time.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setImageToClient(shareTo.channel, shareTo.callback, shareTo.msg);
                }
            }
        }, 200);
        LogUtils.logDebug(LOG_TAG, "shareTo thread:" + Thread.currentThread().getName());
    }

    @JavascriptInterface
    public void setImageTo(final String param) {
        LogUtils.logDebug(LOG_TAG, "shareTo:" +param );
        // Same ShareTo parsing as shareTo, but msg is dropped and only channel and callback reach
        // setImageToChannel.
        final ShareTo shareTo = JsonUtils.fromJson(param, ShareTo.class);
        if (shareTo == null) {
            LogUtils.logDebug(LOG_TAG, "shareTo 参数为空");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setImageToChannel(shareTo.channel, shareTo.callback);
                }
            }
        });
        LogUtils.logDebug(LOG_TAG, "shareTo thread:" + Thread.currentThread().getName());
    }

    @JavascriptInterface
    public void setShareImg(String param) {
        LogUtils.logDebug(LOG_TAG, "setShareImg json:" +param );
        final ShareImg shareImg = JsonUtils.fromJson(param, ShareImg.class);
        if (shareImg == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Only img_url is forwarded; any other fields of the parsed ShareImg are
                    // ignored here.
                    listener.setShareImage(shareImg.img_url);
                }
            }
        });
    }

    @JavascriptInterface
    public void backButtonEvent(final String backUrl) {
        LogUtils.logInfo(LOG_TAG, "backButtonEvent11 " +backUrl );
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    LogUtils.logInfo(LOG_TAG, "listener != null" + backUrl);
                    listener.onBackButton(backUrl);
                }
            }
        });
    }

    @JavascriptInterface
    public void clearButtonEvent() {
        LogUtils.logDebug(LOG_TAG, "clearButtonEvent" );
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.clearButton();
                }
            }
        });
    }

    /**
     * Only logs; it triggers no listener callback or navigation.
     */
    @JavascriptInterface
    public void callUpNativeKefu() {
        LogUtils.logDebug(LOG_TAG, "callUpNativeKefu" );
    }

    @JavascriptInterface
    public void jumpToNativePage(final String param) {
        LogUtils.logDebug(LOG_TAG, "jumpToNativePage:" +param);
        // Unlike bridge2Action, this parses and routes on the calling thread without posting to
        // mainHandler, and needs no listener.
        final NativePage page = JsonUtils.fromJson(param, NativePage.class);
        if (page == null) {
            return;
        }
        // The bundle carries both the target URL and the page's extra param, so the routed page
        // can read either key. A null target or param is stored as null.
        Bundle bundle = new Bundle();
        bundle.putString(BrowserActivity.URL_KEY, page.target);
        bundle.putString(Constants.BRIDGE2_PARAM, page.getParam());
        NativePageRouter.openPage(context, page.action, bundle);
    }

    /**
     * Parsing happens inside the runnable, so both the JSON work and the null check run on the
     * main thread.
     */
    @JavascriptInterface
    public void redirectToUrlWithCookie(final String param) {
        LogUtils.logInfo(LOG_TAG, "redirectToUrlWithCookie:" + param);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UrlWithCookie withCookie = JsonUtils.fromJson(param, UrlWithCookie.class);
                if (withCookie == null) {
                    return;
                }
                if (listener != null) {
                    listener.redirectWithCookie(withCookie);
                }
            }
        });
    }

    /**
     * Same flow as redirectToUrlWithCookie, but the parsed bean goes to reloadWithCookie. The
     * incoming param is not logged.
     */
    @JavascriptInterface
    public void reloadWebPage(final String param) {
        LogUtils.logDebug(LOG_TAG, "reloadWebPage" );
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UrlWithCookie withCookie = JsonUtils.fromJson(param, UrlWithCookie.class);
                if (withCookie == null) {
                    return;
                }
                if (listener != null) {
                    listener.reloadWithCookie(withCookie);
                }
            }
        });
    }

    @JavascriptInterface
    public void finishWebView() {
        LogUtils.logDebug(LOG_TAG, "finishWebView" );
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.finishWebView();
                }
            }
        });
    }

    /**
     * Calls the listener directly on the calling thread rather than through mainHandler, so the
     * host's finishCurrentPage must cope with running off the main thread.
     */
    @JavascriptInterface
    public void finishCurrentWebPage() {
        if (listener != null) {
            listener.finishCurrentPage();
        }
    }

    @JavascriptInterface
    public void closeAllWebPage() {
        LogUtils.logDebug(LOG_TAG, "closeAllWebPage" );
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.closeAllPages();
                }
            }
        });
    }

    @JavascriptInterface
    public void openLoginPage() {
        LogUtils.logDebug(LOG_TAG, "openLoginPage:" );
        // The login check runs when the runnable executes, so a login finishing between call and
        // execution leads to the "already logged in" log instead of opening login.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(context);
                } else {
                    LogUtils.logDebug(LOG_TAG, "openLoginPage :已经登录了");
                }
            }
        });
    }

    /**
     * Parses and routes on the main thread. Only the target URL goes into the bundle, unlike
     * jumpToNativePage, which also passes BRIDGE2_PARAM.
     */
    @JavascriptInterface
    public void bridge2Action(final String param) {
        LogUtils.logInfo(LOG_TAG, "bridge2Action" + param);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FlowerActionBean bean = JsonUtils.fromJson(param, FlowerActionBean.class);
                if (bean == null) {
                    return;
                }
                  Bundle bundle = new Bundle();
                  bundle.putString(BrowserActivity.URL_KEY, bean.getTarget());
                NativePageRouter.openPage(context, bean.getAction(), bundle);
            }
        });
    }

    @JavascriptInterface
    public void withdawThirdAuthorization(final String param) {
        LogUtils.logDebug("JavaScriptPwBridge", "thirdAuth json:" +param);
        // The parse happens under the "JavaScriptPwBridge" tag on the calling thread. A null bean
        // stops the call before anything is posted.
        final AuthBean authBean = JsonUtils.fromJson(param, AuthBean.class);
        if (authBean == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.thirdAuthorization(authBean);
                }
            }
        });
    }

    @JavascriptInterface
    public void getImCoupon(final String param) {
        LogUtils.logDebug("JavaScriptPwBridge", "json： " +param);
        // The raw JSON string goes to onImCoupon without parsing, so validation is left to the
        // listener.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onImCoupon(param);
                }
            }
        });
    }

    @JavascriptInterface
    public void posterShare(final String param) {
        LogUtils.logDebug(LOG_TAG, "posterShare:" +param);
        final PostShare postShare = JsonUtils.fromJson(param, PostShare.class);
        if (postShare == null) {
            return;
        }
        // Logged only after the null check, so this line appears only when parsing produced a
        // bean.
        LogUtils.logDebug(LOG_TAG, "posterShare1:" +postShare.toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.posterShare(postShare);
                }
            }
        });
    }

    @JavascriptInterface
    public void backTips(String json) {
        LogUtils.logDebug("JavaScriptPwBridge", "backTips json:" +json);
        // The parse result is passed on even when null, and directly on the calling thread, so
        // handleBackTips must accept a null parameter.
        H5BackTipsParam tipsParam = JsonUtils.fromJson(json, H5BackTipsParam.class);
        if (listener != null ) {
            listener.handleBackTips(tipsParam);
        }
    }

    @JavascriptInterface
    public void openAd(String json) {
        LogUtils.logDebug("JavaScriptPwBridge", "openAd: " + json);
        H5Ad h5Ad = JsonUtils.fromJson(json, H5Ad.class);
        // Requires both a listener and a non-null bean; either missing drops the call silently, on
        // the calling thread.
        if (listener != null && h5Ad != null) {
            listener.openAd(h5Ad);
        }
    }

    // 记录录音文件
    @JavascriptInterface
    public void recordAudioFile() {
        // Logs at error level through android.util.Log rather than LogUtils. The work itself is a
        // posted startRecording call.
        Log.e(LOG_TAG, "recordAudioFile");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.startRecording();
                }
            }
        });
    }

    // 保存本地
    @JavascriptInterface
    public void savePicture(final String json) {
        // Null or empty input returns before logging or parsing, so those calls leave no trace.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        LogUtils.logDebug("JavaScriptPwBridge", "savePicture json:" +json);
        H5PicUrl picUrl = JsonUtils.fromJson(json, H5PicUrl.class);
        if (listener != null && picUrl != null) {
            // Only the URL is extracted. The listener call happens on the calling thread, not the
            // main thread.
            listener.savePicture(picUrl.getUrl());
        }
    }

    // 支付回调
    @JavascriptInterface
    public void payCallback(String json) {
        LogUtils.logDebug("JavaScriptPwBridge", "payCallback ");
        PayResult payResult = JsonUtils.fromJson(json, PayResult.class);
    }

    @JavascriptInterface
    public void powerWithdrawOver(String json) {
        // The result is forwarded even if parsing yields null, directly on the calling thread.
        PowerWithdrawResult powerWithdrawResult = JsonUtils.fromJson(json, PowerWithdrawResult.class);
        if (listener != null) {
            listener.onPowerWithdrawOver(powerWithdrawResult);
        }
    }

    @JavascriptInterface
    public void ddlinkToNativePage(String json) {
        LogUtils.logDebug("JavaScriptPwBridge", "ddlinkToNativePage: " +json);
        // The raw string is handed to IntentHelper as a scheme, with no JSON parsing in this
        // method.
        IntentHelper.handleScheme(context, json);
    }

    @JavascriptInterface
    public void jumpToJD() {
        LogUtils.logError("JavaScriptPwBridge", "jump to jd");
        try {
            // The customer info is the current user id converted with String.valueOf. Any
            // exception from the SDK call is caught and printed, so script gets no failure signal.
            KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
            keplerAttachParameter.setCustomerInfo(String.valueOf(CurrentUser.getUserId()));
            KeplerApiManager.getWebViewService().openOrderListPage(keplerAttachParameter, context, null, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void jumpToTB() {
        LogUtils.logError("JavaScriptPwBridge", "jump to tb");

        SpUtils spUtils = SpUtils.getByName("online_result");
        String authJson = spUtils.getString("online_result");
        OnLineBean onLineBean = JsonUtils.fromJson(authJson, OnLineBean.class);
        // The cast requires the bridge's Context to be an Activity; a non-Activity context throws
        // ClassCastException here. The fixed URL is opened through TaobaoTradeUtils with the
        // remaining options null.
        TaobaoTradeUtils.openUrlSafely((Activity) context, "https://ai.m.taobao.com/myTaobao.html", null, null, null, null);
    }

    @JavascriptInterface
    public void closeCurrentWebPage() {
        LogUtils.logDebug("TrainAndReviewActivity", "closeCurrentWebPage");
        // Despite the method name, this starts TrainAndReviewActivity with params set to
        // "review_test" rather than finishing the current page.
        Intent intent = new Intent(this.context, TrainAndReviewActivity.class);
        intent.putExtra("params", "review_test");
        context.startActivity(intent);
        // Posted after startActivity is called, so subscribers see StopEvent once the new activity
        // has been requested.
        EventBusHelper.postEvent(new StopEvent());
    }


    /**
     * Null until setListener is called. Each dispatch checks it, so a missing listener silently
     * drops the call.
     */
    private WebViewListener listener;

    /**
     * Replaces any earlier listener. Passing null disables all listener-based dispatch, including
     * runnables already queued that have not run yet.
     */
    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    /**
     * Takes four separate strings instead of JSON and routes them to the same setShareInfo
     * callback as the JSON-based setShareInfo.
     */
    @JavascriptInterface
    public void wxJsSdk(final String title, final String desc, final String link, final String imgUrl) {
        LogUtils.logDebug(LOG_TAG,"wxJsSdk:" + title +" desc:" + desc + " link:" + link + " imgUrl:" + imgUrl);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.setShareInfo(title, desc, link, imgUrl);
                }
            }
        });
    }

    @JavascriptInterface
    public void choiceAddress(final String param) {
        Log.e(LOG_TAG, "choiceAddress");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The raw param string is forwarded unparsed, so chooseAddress receives
                    // whatever JSON the page sent, including null.
                    listener.chooseAddress(param);
                }
            }
        });
    }
    /**
     * Implemented by the web host to carry out page requests. Most callbacks arrive on the main
     * thread through mainHandler. finishCurrentPage, handleBackTips, openAd, savePicture and
     * onPowerWithdrawOver are called directly on the bridge's calling thread.
     */
    public interface WebViewListener {

        /**
         * May receive null when the page's JSON does not parse.
         */
        void onPowerWithdrawOver(PowerWithdrawResult withdrawResult);

        void onBackButton(String backUrl);

        void thirdAuthorization(AuthBean authBean);

        void setShareImage(String shareUrl);

        void closeAllPages();

        void finishWebView();

        void finishCurrentPage();

        void clearButton();

        void changeNavigationBar(WebTitle webTitle);

        void webviewShare(String title, String desc, String url, String logoUrl);

        void reloadWithCookie(UrlWithCookie cookie);

        /**
         * show comes straight from WebShareImg.withLogo with no range check.
         */
        void shareWebViewWithLogo(int show);

        void setShareWebViewLogo(int show);

        void setShareInfo(String title, String desc, String url, String logoUrl);

        /**
         * The bridge fills imgUrl with ShareTo.callback, not an image field.
         */
        void shareTo(String channel, String imgUrl, String msg);

        void setImageToChannel(String channel, String imgUrl);

        void startRecording();

        void savePicture(String url);

        void chooseAddress(String json);

        void openAd(H5Ad ad);

        /**
         * May receive null, since backTips forwards the parse result without checking it.
         */
        void handleBackTips(H5BackTipsParam params);

        void posterShare(PostShare postShare);

        /**
         * Called 200 ms after the script call, with the same argument mapping as shareTo.
         */
        void setImageToClient(String channel, String imgUrl, String msg);

        /**
         * Receives the page's raw JSON string, not a parsed bean.
         */
        void onImCoupon(String json);

        /**
         * The bridge calls this only with a non-null, parsed UrlWithCookie, on the main thread.
         */
        void redirectWithCookie(UrlWithCookie cookie);
    }
}

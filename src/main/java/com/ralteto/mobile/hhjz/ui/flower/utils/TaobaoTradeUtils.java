/*
 * Opens Taobao pages through the Alibaba Baichuan trade SDK with a fixed set of display and
 * affiliate parameters. Cart URLs are routed to the SDK's cart page by biz code, and any other URL
 * goes to openByUrl. Every call builds fresh show and taoke params. The taoke params read static
 * PreferenceKeys fields that PlatformConfigHolder.setConfig fills, so that must have run first;
 * otherwise those fields hold whatever they held before. The class also reads and writes the
 * Taobao auth flag in the "record" preferences.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.constant.PreferenceKeys;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.ui.flower.track.TradeCallback;

import java.util.HashMap;
import java.util.Map;

public class TaobaoTradeUtils {

    public static void openUrl(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                        WebChromeClient webChromeClient, TradeCallback tradeCallback) {
        // A null callback is replaced by a fresh TradeCallback, so the SDK always receives one.
        TradeCallback currentTradeCallback = tradeCallback;
        if (tradeCallback == null) {
            currentTradeCallback = new TradeCallback();
        }

        // The cart check comes before the null-activity check, but openByBizCode also returns
        // early on a null activity.
        if (UrlMatcher.isCartUrl(url)) {
            AlibcBasePage myCartsPage = new AlibcMyCartsPage();
            openByBizCode(activity, myCartsPage, "cart", webView, webViewClient, webChromeClient, currentTradeCallback);
            return;
        }

        if (activity == null)
            return;

        AlibcTrade.openByUrl(activity, "", url, webView,
                webViewClient, webChromeClient,
                buildShowParams(), buildTaokeParams(), getExtraParams(), currentTradeCallback);
    }

    public static AlibcShowParams buildShowParams() {
        AlibcShowParams alibcShowParams = new AlibcShowParams();
        alibcShowParams.setOpenType(OpenType.Native);



        alibcShowParams.setBackUrl("alisdk://");




        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpDOWNLOAD);
        return alibcShowParams;
    }

    public static Map<String, String> getExtraParams() {
        // No extra parameters; null is passed straight through to the SDK.
        return null;
    }

    public static AlibcTaokeParams buildTaokeParams() {
        // The constructor's empty strings are overwritten field by field from PreferenceKeys, and
        // the account id travels in extraParams under taokeAppkey.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        alibcTaokeParams.adzoneid = PreferenceKeys.sdkPlacementId;
        alibcTaokeParams.pid = PreferenceKeys.sdkAdSlotId;
        alibcTaokeParams.unionId = PreferenceKeys.sdkAppId;
        alibcTaokeParams.subPid = PreferenceKeys.sdkAdSlotIdAlt;
        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", PreferenceKeys.sdkAccountId);

        return alibcTaokeParams;
    }

    public static boolean isRecordEnabled() {
        // Flag stored under Constants.IS_TB_AUTH in the "record" store; LoginUtils.logoutTaobao
        // checks it before logging out.
        return SpUtils.getByName("record").getBoolean(Constants.IS_TB_AUTH);
    }

    public static void setRecordEnabled(boolean record) {
        SpUtils.getByName("record").putBoolean(Constants.IS_TB_AUTH, record);
    }

    public static void openByBizCode(Activity activity, AlibcBasePage page, String bizCode, WebView webView, WebViewClient webViewClient,
                              WebChromeClient webChromeClient, TradeCallback tradeCallback) {
        TradeCallback currentTradeCallback = tradeCallback;
        if (tradeCallback == null) {
            currentTradeCallback = new TradeCallback();
        }

        if (activity == null)
            return;

        AlibcTrade.openByBizCode(activity, page, webView, webViewClient, webChromeClient, bizCode,
                buildShowParams(), buildTaokeParams(), getExtraParams(), currentTradeCallback);
    }

    /**
     * Same routing as openUrl, except that a null activity returns before the cart check, and an
     * exception from openByUrl is logged instead of thrown. The cart path has no such catch.
     */
    public static void openUrlSafely(Activity activity, String url, WebView webView, WebViewClient webViewClient,
                                WebChromeClient webChromeClient, TradeCallback tradeCallback) {
        TradeCallback currentCallback = tradeCallback;
        if (currentCallback == null) {
            currentCallback = new TradeCallback();
        }

        if (activity == null)
            return;

        if (UrlMatcher.isCartUrl(url)) {
            AlibcBasePage myCartsPage = new AlibcMyCartsPage();
            openByBizCode(activity, myCartsPage, "cart", webView, webViewClient, webChromeClient, currentCallback);
            return;
        }

        try {
            AlibcTrade.openByUrl(activity, "", url, webView,
                    webViewClient, webChromeClient,
                    buildShowParams(), buildTaokeParams(), getExtraParams(), currentCallback);
        } catch (Exception e) {
            LogUtils.logError("TaoBaoUtil", "catch an error: " + e.getMessage());
        }
    }
}

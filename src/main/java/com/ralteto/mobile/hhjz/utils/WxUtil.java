/*
 * Holds one shared WeChat open SDK IWXAPI handle, created lazily under double-checked locking from
 * the application context. registerApp runs before the install check and before each payment.
 * handleIntent and launchMiniProgram use the handle without registering first. pay copies the
 * WxPayParams fields into a PayReq and sends it through the SDK.
 */
package com.ralteto.mobile.hhjz.utils;

import android.content.Context;
import android.content.Intent;

import com.ralteto.mobile.hhjz.ui.mine.bean.WxPayParams;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxUtil {


    private static final String TAG = "WxUtil";

    private IWXAPI api;

    /**
     * volatile makes other threads see a fully built instance once the double-checked lock in
     * getInstance has set it.
     */
    private static volatile WxUtil instance;

    private WxUtil(Context context) {
        // Using the application context means the singleton does not keep the caller's Activity
        // alive.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WX_APP_ID");
    }

    public static WxUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (WxUtil.class) {
                if (instance == null) {
                    instance = new WxUtil(context);
                }
            }
        }

        return instance;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler event) {
        api.handleIntent(intent, event);
    }

    public boolean isAppInstalled() {
        registerApp();
        return api.isWXAppInstalled();
    }

    public void launchMiniProgram(String original_id, String original_path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = original_id; // 填小程序源ID
        req.path = original_path;   // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // In the SDK, type 0 is the release build of the mini program.
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    public void registerApp() {
        api.registerApp("YOUR_WX_APP_ID");
    }

    public void pay(WxPayParams params) {

        registerApp();
        PayReq req = new PayReq();
        //appId
        req.appId = params.getAppId();
        //商户id
        req.partnerId = params.getPartnerId();
        //prepayId
        req.prepayId = params.getPrepayId();
        //扩展字段
        req.packageValue = params.getPackageName();
        //随机字符串
        req.nonceStr = params.getNonceStr();
        //时间戳
        req.timeStamp = params.getTimestamp();
        //签名
        req.sign = params.getSign();

        // extData carries the order id with the payment request, so the payment result can be
        // matched to the order.
        req.extData = params.getOrderId();

        api.sendReq(req);
    }
}

/*
 * Signs the user out of the JD Kepler web session and, separately, out of the Alibaba Baichuan
 * Taobao login. logout simply forwards to cancelAuth2.
 */
package com.ralteto.mobile.hhjz.ui.flower.utils;

import android.content.Context;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.kepler.jd.login.KeplerApiManager;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;

public class LoginUtils {

    public static void logout(Context context) {
        cancelAuth2(context);
    }

    public static void cancelAuth2(Context context) {
        // Uses the application context, whatever kind of Context the caller passes in.
        KeplerApiManager.getWebViewService().cancelAuth(context.getApplicationContext());
    }

    public static void logoutTaobao() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Logout runs only when the Taobao auth flag in the "record" preferences is set; otherwise
        // nothing is called and neither callback fires.
        if (TaobaoTradeUtils.isRecordEnabled()) {
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    LogUtils.logInfo("X5TaoBaoWebActivity", "退出成功：" + i);
                }

                @Override
                public void onFailure(int i, String s) {
                    LogUtils.logInfo("X5TaoBaoWebActivity", "退出失败：" + i + " s:" + s);
                }
            });
        }
    }
}

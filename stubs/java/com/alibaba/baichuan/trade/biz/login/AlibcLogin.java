// Stand-in for Alibaba Baichuan's AlibcLogin (sign-in service, not rebuilt): no Taobao user is ever signed in, so signing out succeeds at once.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() { return INSTANCE; }

    public void logout(AlibcLoginCallback callback) {
        if (callback != null) callback.onSuccess(0, null, null);
    }
}

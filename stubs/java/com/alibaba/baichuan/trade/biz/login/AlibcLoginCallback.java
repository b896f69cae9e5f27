// Stand-in for Alibaba Baichuan's AlibcLoginCallback: how a Taobao sign-in or sign-out ended.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int code, String openId, String nick);

    void onFailure(int code, String msg);
}

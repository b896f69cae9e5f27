// Stand-in for Alibaba Baichuan's AlibcTradeInitCallback: how set-up went.
package com.alibaba.baichuan.android.trade.callback;

import java.io.Serializable;

public interface AlibcTradeInitCallback extends Serializable {
    void onSuccess();

    void onFailure(int code, String msg);
}

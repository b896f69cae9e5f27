// Stand-in for Alibaba Baichuan's AlibcShowParams: how a goods page would open (pages open in the app's web screen here).
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public void setOpenType(OpenType openType) { }

    public void setBackUrl(String backUrl) { }

    public void setNativeOpenFailedMode(AlibcFailModeType mode) { }
}

// Stand-in for Alibaba Baichuan's AlibcBasePage: a Taobao page by its web address.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    public abstract String getUrl();
}

// Stand-in for Alibaba Baichuan's AlibcDetailPage: a Taobao goods page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) { this.itemId = itemId; }

    @Override
    public String getUrl() { return "https://item.taobao.com/item.htm?id=" + itemId; }
}

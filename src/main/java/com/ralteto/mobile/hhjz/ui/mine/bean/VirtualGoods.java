/*
 * An open flag plus the text and link of an agreement. The two getters swap in fixed defaults
 * whenever the stored text or link is null or empty.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import android.text.TextUtils;

public class VirtualGoods {

    private boolean open;
    private String text;
    private String link;

    public boolean isOpen() {
        return open;
    }

    public String getText() {
        // TextUtils.isEmpty treats null and "" alike, so a blank value still yields the fixed
        // default title.
        return TextUtils.isEmpty(text) ? "喵喵虚拟商品支付服务协议" : text;
    }

    public String getLink() {
        return TextUtils.isEmpty(link) ? "https://m.ledger.example/article/webshow/48" : link;
    }
}

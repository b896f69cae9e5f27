/*
 * Story book state: an activation flag, a download link bound to the JSON key book_src, and a tips
 * flag.
 */
package com.ralteto.mobile.hhjz.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SQBookInfo implements Serializable {

    //官方故事书激活状态
    private boolean activation;

    //官方故事书下载链接
    @SerializedName("book_src")
    private String bookUrl;

    private boolean tips;

    public boolean isActivation() {
        return activation;
    }

    public void setActivation(boolean activation) {
        this.activation = activation;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public boolean isTips() {
        return tips;
    }

    public void setTips(boolean tips) {
        this.tips = tips;
    }

    //当前闸机是否开启
    public boolean isGateOpen(){
        // The gate counts as open whenever bookUrl is non-empty, whether or not activation is
        // true; null or an empty string means closed.
        return !TextUtils.isEmpty(bookUrl);
    }

}

/*
 * Carries the eight values a WeChat payment needs. They are set once through the constructor and
 * only read afterwards, since the class has no setters.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters of an order, handed to WxUtil.pay.
 */
public class WxPayParams {
    /**
     * The annotations map the server's lowercase keys to these fields when Gson parses the object.
     * Sign and timestamp have no annotation, so they keep their own names.
     */
    @SerializedName("appid")
    private String appId;
    @SerializedName("noncestr")
    private String nonceStr;
    /**
     * The field cannot be named package because that is a Java keyword; the annotation keeps
     * "package" as its JSON name.
     */
    @SerializedName("package")
    private String packageName;
    @SerializedName("partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    private String prepayId;
    @SerializedName("order_id")
    private String orderId;
    private String sign;
    private String timestamp;

    /**
     * All arguments are positional Strings, so swapping two of them, say nonceStr and partnerId,
     * still compiles but sends wrong values.
     */
    public WxPayParams(String appId, String nonceStr, String packageName, String partnerId, String prepayId,
                       String orderId, String sign, String timestamp) {
        this.appId = appId;
        this.nonceStr = nonceStr;
        this.packageName = packageName;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.orderId = orderId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}

/*
 * Read-only pair of a URL string and an order number, with getters and no setters.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class PayUrl {

    private String url;
    private String order_no;

    public String getUrl() {
        return url;
    }

    public String getOrderNo() {
        return order_no;
    }

}

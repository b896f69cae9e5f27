package com.ralteto.mobile.hhjz.bean;

/**
 * One key and value of a request signature; ParamsInterceptor sorts the list by key before
 * Local.code joins it.
 */
public class Sign {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

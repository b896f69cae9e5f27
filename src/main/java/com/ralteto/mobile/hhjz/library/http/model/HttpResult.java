/*
 * Holds one server reply with a generic payload in data, an error code kept as a string, and an
 * int encrypt flag that helper methods read.
 */
package com.ralteto.mobile.hhjz.library.http.model;

import android.text.TextUtils;

/**
 * 服务器接口的返回消息
 */
public class HttpResult<T> {

    public String name;
    public String server_time;
    public boolean success;
    public String message;
    public T data;
    /**
     * 表示是否需要加密
     */
    public int encrypt;
    /**
     * 错误码
     */
    private String err_code;

    public boolean encrypt() {
        return encrypt == 1;
    }

    /**
     * Returns -1 for a null, empty or non-digit code, so "42" gives 42 but "-5" gives -1; digit
     * strings beyond int range make parseInt throw.
     */
    public int getErr_code() {
        if (TextUtils.isEmpty(err_code)) {
            return -1;
        }
        return TextUtils.isDigitsOnly(err_code) ? Integer.parseInt(err_code) : -1;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    @Override
    public String toString() {
        return "HttpResult{" +
                "name='" + name + '\'' +
                ", server_time='" + server_time + '\'' +
                ", success=" + success +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", err_code='" + err_code + '\'' +
                '}';
    }
}

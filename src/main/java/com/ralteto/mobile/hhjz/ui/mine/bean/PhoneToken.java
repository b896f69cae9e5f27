/*
 * Mutable holder of an int code and a phone_token string, each with a getter and a setter; code
 * reads 0 until it is set.
 */
package com.ralteto.mobile.hhjz.ui.mine.bean;

public class PhoneToken {

    private int code;
    private String phone_token;

    public int getCode() {
        return code;
    }

    public String getPhone_token() {
        return phone_token;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPhone_token(String phone_token) {
        this.phone_token = phone_token;
    }
}

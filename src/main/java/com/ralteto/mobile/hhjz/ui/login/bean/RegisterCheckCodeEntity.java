/*
 * Public fields for a check-code reply: code, message, register token, toast.
 */
package com.ralteto.mobile.hhjz.ui.login.bean;

public class RegisterCheckCodeEntity {
    public int code;
    public String message;
    public String register_token;
    public String toast;
}

/*
 * Holds a login reply with a status code, user id, message, type, cancel and ok button texts,
 * access and refresh tokens and an is_new int. LoginContract.LoginView receives it through
 * onRemoteLogin. Every accessor is a plain getter or setter with no checks, so any string may be
 * null and any int may be zero.
 */
package com.ralteto.mobile.hhjz.ui.login.bean;

public class RemoteLogin {

    private int code;
    private int user_id;
    private String message;
    private String type;
    private String cancel_text;
    private String ok_text;
    private String access_token;
    private String refresh_token;
    private int is_new;

    public String getAccess_token() {
        return access_token;
    }

    public String getCancel_text() {
        return cancel_text;
    }

    public int getCode() {
        return code;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getMessage() {
        return message;
    }

    public String getOk_text() {
        return ok_text;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCancel_text(String cancel_text) {
        this.cancel_text = cancel_text;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOk_text(String ok_text) {
        this.ok_text = ok_text;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order, with strings in single quotes; for example,
        // code 200 and user_id 5 with nothing else set give "RemoteLogin{code=200, user_id=5,
        // message='null', ..." with every unset string printed as 'null'.
        return "RemoteLogin{" +
                "code=" + code +
                ", user_id=" + user_id +
                ", message='" + message + '\'' +
                ", type='" + type + '\'' +
                ", cancel_text='" + cancel_text + '\'' +
                ", ok_text='" + ok_text + '\'' +
                ", access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", is_new=" + is_new +
                '}';
    }
}

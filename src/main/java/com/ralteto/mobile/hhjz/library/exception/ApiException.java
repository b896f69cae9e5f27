/*
 * Checked exception that carries an integer code. Its msg field is separate from the Throwable
 * message: the two-argument constructor sets only getMessage(), and getMsg() stays null until
 * setMsg is called.
 */
package com.ralteto.mobile.hhjz.library.exception;

public class ApiException extends Exception {
    public ApiException() {
    }

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ApiException(int code) {
        this.code = code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}

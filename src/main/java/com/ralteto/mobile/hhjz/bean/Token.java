/*
 * Carries a token response: a code and message, plus access and refresh token strings. The fields
 * are public and are read directly, and toString prints all four values, tokens included.
 */
package com.ralteto.mobile.hhjz.bean;

public class Token {
    public String code;
    public String message;
    public String access_token;
    public String refresh_token;

    @Override
    public String toString() {
        return "Token{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                '}';
    }
}

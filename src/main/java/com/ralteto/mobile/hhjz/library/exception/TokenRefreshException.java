/*
 * Unchecked exception with the same layout as the token-invalid one: code defaults to 403, and the
 * two-argument constructor overrides it. Neither private field has a getter, so callers read the
 * text through getMessage().
 */
package com.ralteto.mobile.hhjz.library.exception;

public class TokenRefreshException extends RuntimeException {
    private static final long serialVersionUID = 7681614110014376204L;
    public final static String TOKEN_REFRESH_FAILURE = "token_refresh_failure";

    private int code = 403;
    private String message;

    public TokenRefreshException(String message) {
        super(message);
        this.message = message;
    }

    public TokenRefreshException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;

    }
}

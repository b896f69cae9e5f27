/*
 * Unchecked exception with a public code field and its own private copy of the message. The
 * int-only constructor leaves the message null, and the string-only constructor leaves code at 0.
 */
package com.ralteto.mobile.hhjz.library.exception;

public class TokenExpiredException extends RuntimeException {
    private static final long serialVersionUID = 2958996338230480611L;
    public final static String TOKEN_EXPIRED = "token_expire";

    private String message;


    /**
     * Public and mutable, so any holder of the exception can read or change it.
     */
    public int code;


    public TokenExpiredException(int code) {
        this.code = code;
    }

    public TokenExpiredException(String message) {
        super(message);
        this.message = message;
    }

    public TokenExpiredException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;

    }
}

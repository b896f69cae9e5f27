/*
 * Unchecked exception whose code is 403 unless the two-argument constructor supplies another. Both
 * fields are private and have no accessors, so outside code can see only the text through
 * getMessage().
 */
package com.ralteto.mobile.hhjz.library.exception;

public class TokenInvalidException extends RuntimeException {
    public final static String TOKEN_INVALID = "token_invalid";

    private int code = 403;
    private String message;

    public TokenInvalidException(String message) {
        super(message);
        this.message = message;
    }

    public TokenInvalidException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;

    }
}

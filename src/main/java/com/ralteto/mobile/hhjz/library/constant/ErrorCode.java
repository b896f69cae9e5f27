/*
 * Integer error codes: HTTP statuses 401, 403, 422 and 500 plus one business code, and a
 * reassignable timeout message string.
 */
package com.ralteto.mobile.hhjz.library.constant;

public class ErrorCode {
    //未授权编码
    public static final int unauthorizedCode = 401;

    //禁止编码
    public static final int forbiddenCode = 403;

    //未处理编码
    public static final int unprocessableCode = 422;

    public static final int businessErrorCode = 21001;

    //服务器错误编码
    public static final int serverErrorCode = 500;

    public static String timeoutMessage = "请求超时";
}

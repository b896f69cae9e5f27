package com.ralteto.mobile.hhjz.library.observer;

import com.ralteto.mobile.hhjz.library.exception.ApiException;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;

import io.reactivex.functions.Function;

/**
 * Unwraps a server answer: its data when it succeeded, else an ApiException with the server's
 * error code and message, which the stream delivers as its error.
 */
public class ResultFunction<T> implements Function<HttpResult<T>, T> {

    @Override
    public T apply(HttpResult<T> result) throws Exception {
        // A stream can't carry null, so a success without data fails the same way.
        if (!result.success || result.data == null) {
            throw new ApiException(result.getErr_code(), result.message);
        }
        return result.data;
    }
}

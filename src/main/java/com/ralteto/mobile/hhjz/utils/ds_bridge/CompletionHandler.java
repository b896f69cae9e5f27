package com.ralteto.mobile.hhjz.utils.ds_bridge;

/**
 * Hands the result of an asynchronous JS-bridge call back to the page that made it.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}

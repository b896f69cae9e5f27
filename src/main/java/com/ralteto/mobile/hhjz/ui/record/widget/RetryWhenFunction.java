/*
 * Holds a maximum retry count passed at construction and implements the RxJava function type that
 * maps one Observable to another.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RetryWhenFunction implements Function <Observable<?>,Observable<?>>
{

    private final int maxRetries;

    public RetryWhenFunction(int maxRetries) {
        this.maxRetries = maxRetries;
    }


    @Override
    public Observable <?> apply(Observable <?> observable) throws Exception {
        return null;
    }
}

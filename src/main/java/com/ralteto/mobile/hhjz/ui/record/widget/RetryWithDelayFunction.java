/*
 * Supplies RxJava retry logic that delays each resubscription by a fixed number of milliseconds
 * until an error budget runs out.
 */
package com.ralteto.mobile.hhjz.ui.record.widget;

import com.ralteto.mobile.hhjz.library.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelayFunction implements Function <Observable <? extends Throwable>, Observable <?>> {
    /**
     * Counts errors seen by this instance since construction; it is never reset, so an instance
     * shared by several chains counts across all of them.
     */
    private int retryCount;

    private final int maxRetries;

    private final int delayMillis;

    public RetryWithDelayFunction(int maxRetries, int delayMillis) {
        this.retryCount = 0;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable <?> apply(Observable <? extends Throwable> observable) throws Exception {
        return observable.flatMap(new Function <Throwable, ObservableSource <?>>() {
            @Override
            public ObservableSource <?> apply(final Throwable throwable) throws Exception {
                LogUtils.logDebug("RetryWithDelay", "apply");
                retryCount++;
                // With maxRetries 3, errors one to three each emit after a timer and trigger a
                // retry; the fourth passes the original error on.
                if (retryCount <= maxRetries) {
                    return Observable.timer(delayMillis,
                            TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}

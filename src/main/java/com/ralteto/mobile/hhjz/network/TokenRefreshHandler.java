/*
 * Proxies an API interface so each call returns an Observable that runs the real method on
 * subscription. When the call fails with a TokenExpiredException whose message is "token_expire",
 * the handler requests a new OAuth token and subscribes again. After maxRefreshRetries refreshes
 * it gives up with a TokenRefreshException, and any other error passes through unchanged.
 * refreshCount is shared by every call through one handler and is reset on each emitted value.
 * Proxied methods must return an Observable, because the result is cast.
 */
package com.ralteto.mobile.hhjz.network;

import com.ralteto.mobile.hhjz.bean.Token;
import com.ralteto.mobile.hhjz.library.constant.ErrorCode;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.exception.TokenExpiredException;
import com.ralteto.mobile.hhjz.library.exception.TokenRefreshException;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class TokenRefreshHandler implements InvocationHandler {
    private Object target;
    /**
     * Counts refreshes since the last emitted value, across all methods proxied by this handler.
     */
    private int refreshCount = 0;
    private int maxRefreshRetries = 2; // 最大刷新重试次数

    public TokenRefreshHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // 直接调用用户方法生成 Observable
        return Observable.just(true).flatMap(new Function<Object, Observable<?>>() {
            @Override
            public Observable<?> apply(@NonNull Object o) throws Exception {
                // Running the call inside flatMap means each resubscription from retryWhen invokes
                // the method again and builds a new request.
                return (Observable<?>) method.invoke(target, args);
            }
        }).doOnNext(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // Any emitted value resets the counter, so a later expiry gets the full number of
                // refreshes again.
                refreshCount = 0;
            }
        }).retryWhen(new Function<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> apply(@NonNull Observable<? extends Throwable> observable) throws Exception {
                return observable.flatMap(new Function<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> apply(@NonNull Throwable throwable) throws Exception {
                        LogUtils.logDebug("ApiServiceHandler",throwable.getMessage()+" "+(throwable instanceof TokenExpiredException));
                        // Both the type and the exact message must match. A null message throws
                        // NullPointerException here, which ends the call with that error.
                        if (throwable instanceof TokenExpiredException && throwable.getMessage().equals("token_expire")) {
                            // With maxRefreshRetries at 2, the first and second expiries refresh
                            // and retry, and the third emits TokenRefreshException with
                            // forbiddenCode.
                            if (refreshCount < maxRefreshRetries) {
                                refreshCount++;
                                return refreshToken();
                            } else {
                                return Observable.error(new TokenRefreshException(ErrorCode.forbiddenCode,"token_refresh_failure"));
                            }
                        }
                        // Returning an error stops retrying and passes the original error to the
                        // subscriber.
                        return Observable.error(throwable);
                    }
                });
            }
        });
    }

    private Observable<?> refreshToken() {
        // The class lock makes refreshes run one at a time across all handler instances.
        synchronized (TokenRefreshHandler.class) {
            // The one-slot array lets the observer record a failure that is read after subscribe
            // returns. The check below sees that failure only if requestOAuthToken finishes during
            // subscribe, on this thread.
            Throwable[] tempThrowable = new Throwable[1];
            RetrofitManager.getInstance()
	            .getAuthApi()
	            .requestOAuthToken()
                    .subscribe(new Observer<HttpResult<Token>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<Token> tokenHttpResult) {
                        LogUtils.logDebug("ApiServiceHandler","refreshToken onNext thread:"+Thread.currentThread().getName());
                        if(tokenHttpResult.success){
                            Token token = tokenHttpResult.data;
                            // 存储新Token...
                            SpUtils.getByName("access_token").putString("access_token",token.access_token);
                            SpUtils.getByName("access_token").putString("refresh_token",token.refresh_token);
                        } else {
                            tempThrowable[0] = new TokenRefreshException(ErrorCode.unprocessableCode, "token_refresh_failure");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logDebug("ApiServiceHandler","refreshToken thread:"+Thread.currentThread().getName());
                        tempThrowable[0] = new TokenRefreshException(ErrorCode.unprocessableCode, "token_refresh_failure");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            LogUtils.logDebug("ApiServiceHandler","refreshToken thread:"+Thread.currentThread().getName());
            if(tempThrowable[0] != null){
                return Observable.error(tempThrowable[0]);
            }
            // If no failure was recorded, the refresh counts as done and retryWhen resubscribes to
            // the original call.
            return Observable.just(true);
        }
    }
}

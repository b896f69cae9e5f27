/*
 * Wraps a Retrofit service in a dynamic proxy so every interface call passes through
 * TokenRefreshHandler and its token-refresh retries.
 */
package com.ralteto.mobile.hhjz.network;

import java.lang.reflect.Proxy;

import retrofit2.Retrofit;

public class ApiServiceFactory {
    public static <T> T create(Retrofit retrofit, Class<T> apiClass) {
        T service = retrofit.create(apiClass);
        return (T) Proxy.newProxyInstance(
                apiClass.getClassLoader(),
                new Class[]{apiClass},
                new TokenRefreshHandler(service)
        );
    }
}

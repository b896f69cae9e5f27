// Stand-in for RxCache's CacheStrategy: the ways a request meets the cache.
package com.zchu.rxcache.stategy;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Observable;

public final class CacheStrategy {
    /** The network first, its answer cached; on a network error the cached answer, if any. */
    public static IObservableStrategy firstRemote() {
        return new IObservableStrategy() {
            @Override
            public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type) {
                return source
                        .map(data -> {
                            rxCache.save(key, data);
                            return new CacheResult<>(CacheResult.ResultFrom.Remote, key, data);
                        })
                        .onErrorResumeNext(error -> {
                            T cached = rxCache.load(key, type);
                            return cached == null
                                    ? Observable.<CacheResult<T>>error(error)
                                    : Observable.just(new CacheResult<>(CacheResult.ResultFrom.Cache, key, cached));
                        });
            }
        };
    }
}

/*
 * One class, IoMain, implements the transformer interface of Observable, Single, Maybe, Flowable
 * and Completable, so the object any factory here returns can be passed to compose on any of those
 * types. Each apply makes the same two calls on its upstream. The factories keep no state and
 * differ only in name and, for handleResult, in the type argument.
 */
package com.ralteto.mobile.hhjz.library.utils;

import com.ralteto.mobile.hhjz.library.http.model.HttpResult;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Work on the io scheduler, results on the main thread, for any Rx type that composes it. The
 * several names are the ones callers use for the same transformer.
 */
public final class RxSchedulers {
    private RxSchedulers() {
    }

    /**
     * Stateless, so one instance could be shared or a new one made per chain; T only has to match
     * the stream's element type, and the Completable overload ignores it.
     */
    public static final class IoMain<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
            MaybeTransformer<T, T>, FlowableTransformer<T, T>, CompletableTransformer {
        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // subscribeOn moves the subscription, and so the source's work, to io wherever it sits
            // in the chain; observeOn switches only what follows it, so operators added after
            // compose run on the main thread.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // FlowableTransformer declares a Publisher as its result, hence this return type.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Each call makes a new IoMain; T is inferred from the chain compose is called on, so an
     * Observable<User> gets an IoMain<User>.
     */
    public static <T> IoMain<T> applySchedulers() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> ioToMain() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> ioMain() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> io() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> ioToMainThread() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> ioMainScheduler() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> observableIoMainScheduler() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> singleIoMainScheduler() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> applySingleSchedulers() {
        return new IoMain<>();
    }

    public static <T> IoMain<T> compose() {
        return new IoMain<>();
    }

    /** The same for a server call, typed by the data its HttpResult carries. */
    public static <T> IoMain<HttpResult<T>> handleResult() {
        // Only the threading is applied; the HttpResult passes through unchanged, and the type
        // argument lets compose infer T from a chain of HttpResult<T>.
        return new IoMain<>();
    }
}

/*
 * Abstract Maybe observer that turns every error into a call to onFailure with the throwable's
 * message. Subclasses still supply onSubscribe and onSuccess. Because onComplete is empty, a Maybe
 * that finishes with no item calls neither onSuccess nor onFailure.
 */
package com.ralteto.mobile.hhjz.library.observer;

import io.reactivex.MaybeObserver;

public abstract class MaybeResultObserver<M> implements MaybeObserver<M> {

    protected abstract void onFailure(String result);

    /**
     * {@link #onError(Throwable)void onError()} 被执行后，不会再去执行
     * @see #onSuccess(Object)
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // getMessage() can be null, for example for an exception built without a message, so
        // onFailure must accept null.
        onFailure(e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}

package com.ralteto.mobile.hhjz.library.observer;

import android.util.Log;

import androidx.annotation.CallSuper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Abstract Observer that passes each item to onSuccess, passes an error's message to onFailure,
 * and disposes the stored subscription on completion or error. The subscription is captured in
 * onSubscribe. A subclass that overrides onSubscribe without calling super leaves it null, and
 * disposeSubscription then does nothing.
 */
public abstract class ResultObserver<M> implements Observer<M> {

    /**
     * Set by onSubscribe and cleared after disposal. It stays null if onSubscribe never ran.
     */
    private Disposable disposable = null;

    protected abstract void onSuccess(M result);

    protected abstract void onFailure(String result);

    @Override
    public void onComplete() {
        disposeSubscription();
    }

    @Override
    public void onError(Throwable e) {
        // Logged before onFailure, so the message is recorded even if onFailure throws. It is
        // logged under the fixed tag LocalResultCallback.
        Log.e("LocalResultCallback", "错误信息：" + e.getMessage());
        // The message can be null, as in the Maybe variant.
        onFailure(e.getMessage());
        disposeSubscription();
    }

    @Override
    public void onNext(M value) {
        // Called once per emitted item, so a multi-item Observable triggers onSuccess several
        // times before completing.
        onSuccess(value);
    }

    @CallSuper
    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    private void disposeSubscription() {
        // The guard makes the method idempotent. Once the disposable is disposed or cleared to
        // null, further calls do nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}

/*
 * Presenter base that holds its view through a WeakReference and its subscriptions in a lazily
 * created CompositeDisposable. attachView replaces any live view, and detachView drops the view
 * and disposes its subscriptions. getView throws PresenterNotAttachedException while no view is
 * attached or after the view has been collected. The thread helpers add their subscriptions here,
 * so detaching cancels them.
 */
package com.ralteto.mobile.hhjz.library.base;

import androidx.annotation.NonNull;

import com.ralteto.mobile.hhjz.library.exception.PresenterNotAttachedException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public abstract class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * Weak, so the presenter does not keep a destroyed screen in memory.
     */
    private WeakReference<V> viewRef;
    protected CompositeDisposable disposables;


    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void checkViewAttached() {
        if (!isViewAttached()) throw new PresenterNotAttachedException();
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
            // Nulling lets later additions start a fresh composite instead of being disposed at
            // once by the old one.
            disposables = null;
        }
    }

    protected <T> void runInBackground(@NonNull final Runnable task, Consumer<T> onNext , Consumer<? super  Throwable> onError) {
        addDisposable(Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<T> emitter) throws Exception {
                // An exception thrown by the task reaches onError on the main thread.
                task.run();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onNext,onError));
    }

    @Override
    public V getView() {
        checkViewAttached();
        return viewRef.get();
    }

    public void addAllDisposables(CompositeDisposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // The whole composite is added as one member, so clearing here disposes it too.
        disposables.addAll(disposable);
    }

    @Override
    public void attachView(V view) {
        if (isViewAttached()) {
            // Detaching first disposes the old view's subscriptions before the new view is stored.
            detachView();
        }
        viewRef = new WeakReference<V>(view);
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        clearDisposables();
    }

    protected void runOnMainThread(@NonNull final Runnable task) {
        addDisposable(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> emitter) throws Exception {
                task.run();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe());
    }

}

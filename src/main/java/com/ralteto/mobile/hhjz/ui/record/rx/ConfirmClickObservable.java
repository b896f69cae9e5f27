/*
 * Turns confirm clicks on a QnKeyboardView into an RxJava Observable of the confirmed text, in the
 * RxBinding pattern. Subscribing on the main thread installs a disposable as the keyboard's
 * confirm listener, and disposing clears that listener. The keyboard holds one listener, so only
 * one subscription receives clicks at a time.
 */
package com.ralteto.mobile.hhjz.ui.record.rx;

import com.jakewharton.rxbinding2.internal.Preconditions;
import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class ConfirmClickObservable extends Observable<String> {
    private final QnKeyboardView keyboard;

    ConfirmClickObservable(QnKeyboardView keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    protected void subscribeActual(Observer<? super String> observer) {
        // Off the main thread, checkMainThread signals an error to the observer, so subscription
        // stops here without touching the view.
        if (!Preconditions.checkMainThread(observer)) {
            return;
        }
        ConfirmDisposable disposable = new ConfirmDisposable(keyboard, observer);
        // onSubscribe runs before the listener is registered, so the observer can dispose before
        // any click arrives.
        observer.onSubscribe(disposable);
        keyboard.setOnConfirmClickListener(disposable);
    }

    static final class ConfirmDisposable extends MainThreadDisposable implements QnKeyboardView.OnConfirmClickListener{
        private final QnKeyboardView keyboard;
        private final Observer<? super String> observer;

        ConfirmDisposable(QnKeyboardView keyboard, Observer<? super String> observer) {
            this.keyboard = keyboard;
            this.observer = observer;
        }

        @Override
        public void onConfirm(String text) {
            // Drops clicks that arrive after disposal but before onDispose has cleared the
            // listener.
            if (!isDisposed()){
                observer.onNext(text);
            }
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs onDispose on the main thread, so the listener is cleared
            // on the view's thread even when dispose is called elsewhere.
            keyboard.setOnConfirmClickListener(null);
        }


    }
}

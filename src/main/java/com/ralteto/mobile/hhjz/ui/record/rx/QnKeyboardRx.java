package com.ralteto.mobile.hhjz.ui.record.rx;

import com.jakewharton.rxbinding2.internal.Preconditions;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.ralteto.mobile.hhjz.ui.record.widget.keyboard.QnKeyboardView;

import io.reactivex.Observable;

/**
 * Static factory for Rx streams over QnKeyboardView events.
 */
public class QnKeyboardRx {

    /**
     * Create an observable of {@link java.lang.String} of confirm click events for the keyboard.
     * <p>
     * <em>Warning:</em> The created observable uses {@link QnKeyboardView#setOnConfirmClickListener(QnKeyboardView.OnConfirmClickListener)} to
     * observe clicks. Only
     * one observable can be used for a view at a time.
     *
     * @param view The view to observe.
     * @return A new observable of confirmed text.
     **/
    @CheckResult
    @NonNull
    public static Observable<String> confirmClicks(@NonNull QnKeyboardView view) {
        Preconditions.checkNotNull(view, "view == null");
        // Nothing is registered on the view until subscription, and each subscription sets a new
        // confirm listener on it.
        return new ConfirmClickObservable(view);
    }
}

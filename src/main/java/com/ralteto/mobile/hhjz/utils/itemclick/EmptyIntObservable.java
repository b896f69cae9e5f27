/*
 * Observable of Integer whose subscribeActual is empty, so a subscriber gets no callbacks at all,
 * not even onSubscribe.
 */
package com.ralteto.mobile.hhjz.utils.itemclick;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class EmptyIntObservable extends Observable<Integer> {
    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {

    }
}

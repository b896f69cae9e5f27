/*
 * Wraps a TheaterEntity; the no-argument constructor leaves theater null, so receivers must check
 * it.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;

public class TheaterEvent {

    public TheaterEntity theater;

    public TheaterEvent() {
    }

    public TheaterEvent(TheaterEntity theater) {
        this.theater = theater;
    }

}

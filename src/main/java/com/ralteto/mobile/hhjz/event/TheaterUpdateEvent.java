package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;

/** the user left a theater group; its stored entity, whose session the contact list drops */
public class TheaterUpdateEvent {

    private final TheaterEntity theater;

    public TheaterUpdateEvent(TheaterEntity theater) {
        this.theater = theater;
    }

    public TheaterEntity getTheater() {
        return theater;
    }
}

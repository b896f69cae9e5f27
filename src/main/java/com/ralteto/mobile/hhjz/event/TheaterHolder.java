/*
 * Holds one TheaterEntity, which the constructor stores in the public theater field.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity;

public class TheaterHolder {

    public TheaterEntity theater;

    public TheaterHolder(TheaterEntity entity) {
        this.theater = entity;
    }
}

/*
 * A package-private content block that always reports view type 8, the interaction type, whatever
 * contentType holds.
 */
package com.ralteto.mobile.hhjz.ui.theater.bean;

class TheaterCreateInteractionEntity extends TheaterCreateContentEntity {

    @Override
    public int getItemType() {
        return 8;
    }
}

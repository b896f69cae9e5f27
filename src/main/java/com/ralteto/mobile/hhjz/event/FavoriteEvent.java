/*
 * Wraps one FavoriteEntity in a public field that the constructor assigns.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;

public class FavoriteEvent {

    public FavoriteEntity favorite;

    public FavoriteEvent(FavoriteEntity favorite) {
        this.favorite = favorite;
    }

}

/*
 * Wraps a FavoriteEntity exactly as FavoriteEvent does; only the class type tells them apart.
 */
package com.ralteto.mobile.hhjz.event;

import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity;

public class FavoriteUpdateEvent {

    public FavoriteEntity favorite;

    public FavoriteUpdateEvent(FavoriteEntity favorite) {
        this.favorite = favorite;
    }

}

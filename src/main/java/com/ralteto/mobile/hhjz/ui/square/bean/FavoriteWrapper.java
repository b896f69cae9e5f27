/*
 * Response wrapper holding a single FavoriteEntity.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

public class FavoriteWrapper {
    public FavoriteEntity favorite;
}

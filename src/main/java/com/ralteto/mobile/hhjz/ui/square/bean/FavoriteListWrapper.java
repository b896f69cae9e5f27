/*
 * Response wrapper holding a list of FavoriteEntity items.
 */
package com.ralteto.mobile.hhjz.ui.square.bean;

import java.util.List;

public class FavoriteListWrapper {
    public List<FavoriteEntity> list;
}

package com.ralteto.mobile.hhjz.event

import com.ralteto.mobile.hhjz.ui.square.bean.FavoriteEntity

/** the user's favorite folders, as the server last returned them */
class FavoriteListEvent(val favoriteList: List<FavoriteEntity>)

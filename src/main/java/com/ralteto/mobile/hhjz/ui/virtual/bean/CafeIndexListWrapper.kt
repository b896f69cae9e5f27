package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A page of the cafe's index list.
 */
class CafeIndexListWrapper(val lists: List<CafeIndexBean>? = null)

package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A page of the cafe's hot list.
 */
class CafeHotIndexListWrapper(val lists: List<CafeHotIndexBean>? = null)

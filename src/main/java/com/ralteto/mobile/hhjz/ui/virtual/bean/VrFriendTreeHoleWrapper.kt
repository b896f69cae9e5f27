package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A page of the cafe's match orders.
 */
class VrFriendTreeHoleWrapper(val lists: List<VrFriendTreeHoleInfo>? = null)

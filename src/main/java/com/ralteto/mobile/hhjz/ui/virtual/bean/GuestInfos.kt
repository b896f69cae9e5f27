package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * A page of the cafe's guests.
 */
class GuestInfos(val lists: List<GuestInfo> = listOf())

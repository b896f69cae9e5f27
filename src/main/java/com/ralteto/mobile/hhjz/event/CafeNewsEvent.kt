package com.ralteto.mobile.hhjz.event

/** the cafe tab switched between its staff page (true) and its guest page (false) */
class CafeNewsEvent(val isStaffPage: Boolean)

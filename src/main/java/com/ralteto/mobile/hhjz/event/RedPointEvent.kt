package com.ralteto.mobile.hhjz.event

/** The find tab's red point is to be shown (or hidden). */
class RedPointEvent(val visible: Boolean)

package com.ralteto.mobile.hhjz.ui.square.bean

/** Whether a paid chat order with a user is in progress. */
class OrderGoing(val talking: Boolean = false)

package com.ralteto.mobile.hhjz.ui.square.bean

/**
 * Whether a paid chat order with a user is in progress; groupId is the IM group the caller
 * attaches (not part of the response).
 */
class OrderGoing(val talking: Boolean = false, var groupId: String = "")

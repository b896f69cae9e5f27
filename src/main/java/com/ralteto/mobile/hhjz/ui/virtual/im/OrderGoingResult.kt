/*
 * Holds a talking flag and a user id as read-only properties.
 */
package com.ralteto.mobile.hhjz.ui.virtual.im

class OrderGoingResult(val talking: Boolean, val userId: String)

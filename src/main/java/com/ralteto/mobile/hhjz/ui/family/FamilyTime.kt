/*
 * Holds one send time as a Long, which is zero when none is given.
 */
package com.ralteto.mobile.hhjz.ui.family

class FamilyTime(val sendTime: Long = 0)

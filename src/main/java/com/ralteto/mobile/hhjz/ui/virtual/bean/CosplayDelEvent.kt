package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * Posted when a review (by userId) was deleted.
 */
class CosplayDelEvent(val userId: String = "")

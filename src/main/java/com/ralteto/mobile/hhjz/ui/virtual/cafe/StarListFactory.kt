/*
 * Returns a new, empty, mutable ArrayList of star entities on every call.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity

internal object StarListFactory : () -> MutableList<TheaterStarEntity> {

    override fun invoke(): MutableList<TheaterStarEntity> = ArrayList()
}

/*
 * Hands out a separate empty mutable star-entity list on every call.
 */
package com.ralteto.mobile.hhjz.ui.virtual.cafe

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity

internal object StarListProvider : () -> MutableList<TheaterStarEntity> {

    override fun invoke(): MutableList<TheaterStarEntity> = ArrayList()
}

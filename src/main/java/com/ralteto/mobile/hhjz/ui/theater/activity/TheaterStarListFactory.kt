/*
 * Returns a separate, empty, mutable list of theater stars on each invocation, so callers never
 * share one.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity

object TheaterStarListFactory : () -> MutableList<TheaterStarEntity> {
    override fun invoke() = mutableListOf<TheaterStarEntity>()
}

/*
 * Supplies a new, empty mutable list on every call, so callers never share one.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity

object StarListFactory: Function0<MutableList<TheaterStarEntity>> {
    override fun invoke(): MutableList<TheaterStarEntity> {
        return arrayListOf()
    }
}

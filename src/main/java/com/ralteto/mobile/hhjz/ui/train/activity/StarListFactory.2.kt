package com.ralteto.mobile.hhjz.ui.train.activity

import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterStarEntity

/**
 * Each call returns a new empty mutable list, never shared.
 */
internal object StarListFactory : () -> MutableList<TheaterStarEntity> {
    override fun invoke(): MutableList<TheaterStarEntity> {
        return ArrayList()
    }
}

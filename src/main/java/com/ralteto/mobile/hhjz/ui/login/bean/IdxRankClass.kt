package com.ralteto.mobile.hhjz.ui.login.bean

/**
 * Ranks a board's rows in order: equal values share a rank, the next value takes the next rank
 * (900, 900, 800 rank 1, 1, 2). idx and charm are the last row's rank and value.
 */
class IdxRankClass {
    var idx = 0
    var charm = -1

    fun initIdx() {
        idx = 0
        charm = -1
    }

    fun idxByCharm(value: Int) {
        if (idx == 0 || value != charm) {
            idx++
        }
        charm = value
    }
}

package com.ralteto.mobile.hhjz.event

/**
 * 关注用户的回调
 */
class FollowUserEvent(var snuid: String, var isFollow: Boolean, var cosType: Int = 0) {

    /**
     * True only for cosType 1 or 2; the default 0 gives false.
     */
    fun isCos(): Boolean {
        return cosType == 1 || cosType == 2
    }
}

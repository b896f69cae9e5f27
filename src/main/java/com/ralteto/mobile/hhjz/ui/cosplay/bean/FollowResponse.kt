package com.ralteto.mobile.hhjz.ui.cosplay.bean

/** the outcome of a follow or unfollow, with the searched OC or YC it was about */
class FollowResponse(var isFollow: Boolean, var ycOcSearchInfo: YcOcSearchInfo? = null) {
    fun isFollowed() = isFollow
}

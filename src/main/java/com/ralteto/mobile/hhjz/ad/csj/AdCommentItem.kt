package com.ralteto.mobile.hhjz.ad.csj

import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.ralteto.mobile.hhjz.ad.AdListItem

/**
 * A CSJ ad shown in a comment slot: a video row for a video ad, a large image row otherwise; the
 * slot gives its button text (shown as the reward link) and reward channel.
 */
class AdCommentItem(val ad: TTNativeAd?) : AdListItem() {
    var adBtnText: String? = null
    var rewardAdChannel: String? = null

    val rewardText: String?
        get() = adBtnText

    override fun getItemType(): Int =
        if (ad?.imageMode == TTAdConstant.IMAGE_MODE_VIDEO) TTAdConstant.IMAGE_MODE_VIDEO
        else TTAdConstant.IMAGE_MODE_LARGE_IMG
}

/*
 * Reports the reward check for a finished ad video, and the default body does nothing.
 */
package com.ralteto.mobile.hhjz.ad

interface IRewardAdVideoPlayResultListener {

    /**
     *广告播放完成后的奖励校验回调
     */
    fun rewardVerify(from: String, verify: Boolean, rewardAmount: Int, rewardName: String) {

    }
}

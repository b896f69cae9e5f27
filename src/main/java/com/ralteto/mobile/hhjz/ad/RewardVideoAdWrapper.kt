package com.ralteto.mobile.hhjz.ad

/**
 * A rewarded-video result of one ad SDK: the SDK's ad object, the platform name (AD_TYPE_NAME_*)
 * and the status (0 loaded and ready to show, 1 reward verified).
 */
class RewardVideoAdWrapper(val ad: Any?, val channel: String, val status: Int)

package com.ralteto.mobile.hhjz.ad.csj

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.ralteto.mobile.hhjz.ad.ItemAd

/**
 * A CSJ (Pangle) feed ad as an ItemAd.
 */
class TTFeedAdWrapper(val ttFeedAd: TTFeedAd) : ItemAd

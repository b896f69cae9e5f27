package com.ralteto.mobile.hhjz.ad

/**
 * An ad row of a feed that mixes content and ads.
 */
abstract class AdListItem : MultiItemEntityAd, ItemAd {
    override fun isAd(): Boolean = true
}

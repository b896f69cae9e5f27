package com.ralteto.mobile.hhjz.ad

/**
 * A feed's own content row (not an ad), to stand among ad rows in one list.
 */
abstract class FeedItemBase : MultiItemEntityAd {
    override fun isEntity(): Boolean = true
}

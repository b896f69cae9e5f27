package com.ralteto.mobile.hhjz.ad

/**
 * A feed ad that AdManager hands out and caches; destroy is called when the cache is dropped.
 */
interface ItemAd {
    fun destroy() {}
}

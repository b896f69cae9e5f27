package com.ralteto.mobile.hhjz.ad

/**
 * A feed ad that AdManager hands out and caches.
 */
interface ItemAd

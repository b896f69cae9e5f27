package com.ralteto.mobile.hhjz.ad.csj

/**
 * Log tag for this package, taken from TTRewardAdObservable's simple name.
 */
internal val tag = TTRewardAdObservable::class.java.simpleName

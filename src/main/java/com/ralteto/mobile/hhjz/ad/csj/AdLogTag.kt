package com.ralteto.mobile.hhjz.ad.csj

/**
 * The tag is the simple name of TTRewardAdObservable and is private to this file.
 */
private val TAG = TTRewardAdObservable::class.java.simpleName

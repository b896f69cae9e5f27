package com.ralteto.mobile.hhjz.event

/** An ad is on screen: first is the ad id, second the platform, third the platform's name, fourth extra data. */
class AdPresentEvent(@JvmField val first: String, @JvmField val second: String, @JvmField val third: String, @JvmField val fourth: String)

package com.ralteto.mobile.hhjz.event

/** An ad is on screen: first is the ad id, second the platform, third the platform's name, fourth extra data. */
class AdPresentEvent(val first: String, val second: String, val third: String, val fourth: String)

/*
 * Carries a required url, plus a height and width that are 0.0 when omitted.
 */
package com.ralteto.mobile.hhjz.event

class SendCustomEmoEvent(val url: String,
                         val height: Double = 0.0,
                         val width: Double = 0.0
)

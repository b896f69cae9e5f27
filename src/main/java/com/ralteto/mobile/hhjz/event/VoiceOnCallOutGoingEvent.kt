/*
 * Holds a RongCallSession that may be null, so receivers must check it before use.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.calllib.RongCallSession

class VoiceOnCallOutGoingEvent(val callSession: RongCallSession?)

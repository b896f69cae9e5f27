/*
 * Wraps a nullable RongCallSession, so code that reads it must handle null.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.calllib.RongCallSession

class VoiceOnCallConnectedEvent(val callSession: RongCallSession?)

/*
 * Wraps a nullable RongCallCommon.CallDisconnectedReason, so the reason can be absent.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.calllib.RongCallCommon

class VoiceOnCallDisconnectedEvent(val reason: RongCallCommon.CallDisconnectedReason?)

/*
 * Wraps a nullable RongCallCommon.CallErrorCode, so code that reads it must check for null.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.calllib.RongCallCommon

class VoiceOnCallErrorEvent(val errorCode: RongCallCommon.CallErrorCode?)

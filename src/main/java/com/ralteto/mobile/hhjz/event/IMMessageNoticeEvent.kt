/*
 * Wraps a nullable Message and exposes its target id, with an empty string as the fallback.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.imlib.model.Message

class IMMessageNoticeEvent(val message: Message?) {
    
    /**
     * The elvis fallback covers both a null message and a null targetId, because either one makes
     * the chain yield null.
     */
    fun getTargetId(): String {
        return message?.let { it.targetId }?:""
    }
}

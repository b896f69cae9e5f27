/*
 * Pairs an applyId string with a non-null io.rong Message.
 */
package com.ralteto.mobile.hhjz.event

import io.rong.imlib.model.Message

class RefuseCosInviteEvent(val applyId: String,val message: Message)

package com.ralteto.mobile.hhjz.event

import io.rong.imlib.model.Message

/**
 * 监听同意 cp cos邀请的事件
 */
class AgreeCosInviteEvent(val applyId: String, val message: Message)

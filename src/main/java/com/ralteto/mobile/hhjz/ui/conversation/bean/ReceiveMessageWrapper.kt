package com.ralteto.mobile.hhjz.ui.conversation.bean

import io.rong.imlib.model.Message

/**
 * One message as the IM receive listener hands it over: left is how many more are queued, offline
 * whether it waited for the user to sign in.
 */
class ReceiveMessageWrapper(val message: Message?, val left: Int, val hasPackage: Boolean, val offline: Boolean)

package com.ralteto.mobile.hhjz.ui.virtual.im

/**
 * A clerk chat's info; the chat only keeps it.
 */
class ImChatInfo

package com.ralteto.mobile.hhjz.ui.virtual.emo

/**
 * Posted when the sticker panel of the chat is reset, so whatever shows a panel state can reset too.
 */
class ChatButtonSwitchedEvent

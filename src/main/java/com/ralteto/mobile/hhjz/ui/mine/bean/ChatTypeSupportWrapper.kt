package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The chat types a clerk may offer.
 */
class ChatTypeSupportWrapper(val list: List<ChatTypeSupport> = listOf())

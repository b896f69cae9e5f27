package com.ralteto.mobile.hhjz.ui.mine.bean

/**
 * The clerk's chat prices: text/voice chat first, voice call second.
 */
data class ChatPrice(val list: List<Price> = listOf())

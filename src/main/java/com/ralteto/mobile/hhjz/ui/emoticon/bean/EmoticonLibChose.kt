package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * The outcome of choosing or dropping the official sticker library, with the prompt type the
 * request was started from.
 */
class EmoticonLibChose(val succ: Boolean, val alertTypr: Int)

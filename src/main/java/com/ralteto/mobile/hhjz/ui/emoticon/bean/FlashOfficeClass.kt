package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * Event: a star's official sticker library was chosen or dropped, so the role tabs reload.
 */
class FlashOfficeClass(val starId: Int)

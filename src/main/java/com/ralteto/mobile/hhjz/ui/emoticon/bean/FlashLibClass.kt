package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * Event: a star's sticker library changed (starId 0: the library's manager info changed), so the
 * screens that show it reload.
 */
class FlashLibClass(val starId: Int)

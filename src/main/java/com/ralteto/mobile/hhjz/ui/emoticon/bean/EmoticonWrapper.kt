package com.ralteto.mobile.hhjz.ui.emoticon.bean

import com.ralteto.mobile.hhjz.ui.emoticon.Emoticon

/**
 * A page of stickers.
 */
class EmoticonWrapper(val list: List<Emoticon>? = null)

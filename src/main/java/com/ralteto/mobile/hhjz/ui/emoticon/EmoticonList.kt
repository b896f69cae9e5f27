package com.ralteto.mobile.hhjz.ui.emoticon

/**
 * A page of stickers of one kind (hot or new).
 */
class EmoticonList(val list: List<Emoticon>? = null)

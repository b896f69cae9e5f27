package com.ralteto.mobile.hhjz.ui.emoticon

/**
 * A page of a star's official sticker library.
 */
class EmoticonLibWrapper(val lists: List<Emoticon>? = null)

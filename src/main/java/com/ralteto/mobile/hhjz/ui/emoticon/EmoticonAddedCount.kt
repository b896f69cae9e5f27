package com.ralteto.mobile.hhjz.ui.emoticon

/**
 * How many private stickers the user has added for a star.
 */
class EmoticonAddedCount(val count: Int = 0)

package com.ralteto.mobile.hhjz.ui.emoticon

/**
 * The outcome of importing stickers: the collection's position in its list and how many stickers
 * were imported.
 */
class SubmitEmoticon(val position: Int, val emoticons: Int)

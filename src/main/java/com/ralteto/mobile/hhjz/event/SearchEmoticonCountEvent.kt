package com.ralteto.mobile.hhjz.event

/** how many emoticons a search of this emoticon type shows */
class SearchEmoticonCountEvent(val type: Int, val count: Int)

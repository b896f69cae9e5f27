package com.ralteto.mobile.hhjz.event

/** every emoticon of a search result of this emoticon type was imported */
class ImportAllEmoticonEvent(val type: Int)

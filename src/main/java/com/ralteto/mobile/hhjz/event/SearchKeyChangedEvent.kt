package com.ralteto.mobile.hhjz.event

/** the search box's text changed; the result lists search it again */
class SearchKeyChangedEvent(val name: String)

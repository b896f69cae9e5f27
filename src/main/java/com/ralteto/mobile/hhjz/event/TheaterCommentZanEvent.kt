package com.ralteto.mobile.hhjz.event

/** A comment's like changed: text is the comment's muid, enabled whether it is liked, count the likes. */
class TheaterCommentZanEvent(val text: String, val enabled: Boolean, val count: Int)

package com.ralteto.mobile.hhjz.event

/** The number of a theater's comments changed; position is the new count. */
class TheaterCommentCountEvent(val position: Int)

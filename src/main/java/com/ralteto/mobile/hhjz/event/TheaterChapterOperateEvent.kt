package com.ralteto.mobile.hhjz.event

/** a chapter of a theater was changed (type says how); the open group chat of that chapter reloads */
class TheaterChapterOperateEvent(val theaterId: String, val chapterId: Int, val type: Int = 0)

package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * One automatic reply of a clerk's role: its id and the text it shows in the list.
 */
open class TypeAutoReply(val pid: Int = 0, val content: String = "")

package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * One content item of an automatic reply (text, image, audio ...).
 */
class StaffAutoReplyWrapperItem(val type: String = "", val text: String = "", val url: String = "") : TypeAutoReply()

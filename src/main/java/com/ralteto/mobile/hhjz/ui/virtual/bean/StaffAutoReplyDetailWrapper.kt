package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * One automatic reply's details; its content items.
 */
class StaffAutoReplyDetailWrapper(val contents: List<StaffAutoReplyWrapperItem> = listOf())

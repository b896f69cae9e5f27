package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * One automatic reply's details; the editor only hands it on.
 */
class StaffAutoReplyDetailWrapper

package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * One page of a vote list: its batches (a TimeAxisOver last when no more follow), the page to load next, and
 * whether there is one.
 */
class ChatLogBatchLimitWrapper(val nextPage: Int, val hasMore: Boolean, val list: MutableList<IChatLogBatchItem>)

package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * The end of a vote list's timeline: no older batches follow.
 */
class TimeAxisOver : IChatLogBatchItem

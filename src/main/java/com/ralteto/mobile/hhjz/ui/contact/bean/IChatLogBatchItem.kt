package com.ralteto.mobile.hhjz.ui.contact.bean

/**
 * An item of a vote list's timeline: a batch of a star's replies, or the mark that the timeline ends.
 */
interface IChatLogBatchItem

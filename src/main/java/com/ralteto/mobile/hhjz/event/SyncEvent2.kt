package com.ralteto.mobile.hhjz.event

/**
 * The data sync started (completed false) or ended (completed true): success and message tell how
 * it ended.
 */
class SyncEvent2(val success: Boolean, val message: String?, val completed: Boolean)

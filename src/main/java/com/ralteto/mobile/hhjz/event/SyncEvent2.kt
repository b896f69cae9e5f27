package com.ralteto.mobile.hhjz.event

/**
 * The data sync started (completed false) or ended (completed true): success and message tell how
 * it ended.
 */
class SyncEvent2(@JvmField val success: Boolean, @JvmField val message: String?, @JvmField val completed: Boolean)

package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The answer to a synced chat message; the chat only waits for it.
 */
class SyncMsg

package com.ralteto.mobile.hhjz.ui.common.bean

/**
 * The session uuid the server hands out for a mini game.
 */
data class GameUUid(val uuid: String? = null)

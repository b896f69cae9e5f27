package com.ralteto.mobile.hhjz.ui.live.bean

/**
 * The user's live roles; the list dialog only asks for it.
 */
class PrivateCosplayWrapper

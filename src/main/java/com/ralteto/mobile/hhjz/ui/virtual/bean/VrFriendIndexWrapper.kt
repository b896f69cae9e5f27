package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The cafe's match list; nothing in the app reads its fields yet.
 */
class VrFriendIndexWrapper

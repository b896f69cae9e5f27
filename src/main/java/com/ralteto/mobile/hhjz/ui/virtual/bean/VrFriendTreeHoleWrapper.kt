package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * The cafe's match orders; nothing in the app reads its fields yet.
 */
class VrFriendTreeHoleWrapper

package com.ralteto.mobile.hhjz.ui.emoticon.bean

/**
 * Event: the official sticker libraries should be reloaded.
 */
class RefreshClass

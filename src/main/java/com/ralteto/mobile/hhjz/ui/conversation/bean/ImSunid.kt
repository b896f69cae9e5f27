package com.ralteto.mobile.hhjz.ui.conversation.bean

/**
 * The id a user's personal page opens under, for a user id.
 */
class ImSunid(var userId: String = "", val snuid: String = "")

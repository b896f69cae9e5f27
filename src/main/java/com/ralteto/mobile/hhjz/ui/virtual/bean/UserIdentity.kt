package com.ralteto.mobile.hhjz.ui.virtual.bean

import com.google.gson.annotations.SerializedName

/**
 * Who the user is in an order chat; the chat checks each action against it.
 */
class UserIdentity(@SerializedName("is_clerk") val isClerk: Boolean = false)

package com.ralteto.mobile.hhjz.ui.virtual.bean

/**
 * Who the user is in an order chat; the chat checks each action against it.
 */
class UserIdentity

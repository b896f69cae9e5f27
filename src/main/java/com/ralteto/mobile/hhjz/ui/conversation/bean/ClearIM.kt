/*
 * Pairs a user ID with a flag saying whether to show a toast.
 */
package com.ralteto.mobile.hhjz.ui.conversation.bean

class ClearIM(val userId: String, val showToast: Boolean)

package com.ralteto.mobile.hhjz.ui.contact.utils

import com.ralteto.mobile.hhjz.helper.CurrentUser

/**
 * Whether the signed-in user is a VIP, as the server last reported it (User.is_vip).
 */
object VipStatusVerifyUtil {
    fun isVip(): Boolean = CurrentUser.getCurrentUser().isVip
}

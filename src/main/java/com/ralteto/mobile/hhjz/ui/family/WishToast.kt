/*
 * Shows a wish toast that depends on whether the wish's target is the current user.
 */
package com.ralteto.mobile.hhjz.ui.family

import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyWish

// FamilyIMFragment.kt — lambda to Function0<Boolean>

class WishToast(private val wish: FamilyWish) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Ids are compared as text, so the current user id is converted to a string.
        if (wish.targetUserId == CurrentUser.getUserId().toString()) {
            ToastUtils.showToast("默默许下你的心愿吧~")
        } else {
            ToastUtils.showToast("寿星许愿中")
        }
        // Always returns true after the toast.
        return true
    }
}

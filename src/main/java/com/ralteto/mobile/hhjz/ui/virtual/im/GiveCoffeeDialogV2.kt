package com.ralteto.mobile.hhjz.ui.virtual.im

import com.ralteto.mobile.hhjz.ui.virtual.friendcircle.CoffeeOrderHelper

/**
 * The order dialog opened from a role's pages: orders the clerk's service like GiveCoffeeDialog
 * and, when needJump is set, opens the order chat with the clerk once the order went through;
 * confirm runs first, as GiveCoffeeDialog runs it.
 */
class GiveCoffeeDialogV2(
    private val clerkId: String,
    serviceId: Int,
    val starValue: String = "",
    private val needJump: Boolean = false,
    confirm: (() -> Unit)? = null
) : GiveCoffeeDialog(clerkId, serviceId, confirm) {

    override fun onOrdered() {
        super.onOrdered()
        val host = activity ?: return
        if (needJump) {
            CoffeeOrderHelper().createIMGroup(host, clerkId)
        }
    }
}

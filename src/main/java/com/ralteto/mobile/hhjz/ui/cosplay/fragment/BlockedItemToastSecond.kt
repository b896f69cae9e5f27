/*
 * Singleton callback that shows the same fixed "blocked" toast whatever square item, or null, it
 * is given.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

object BlockedItemToastSecond : (SquareItemWrapper.SquareItem?) -> Unit {

    override fun invoke(result: SquareItemWrapper.SquareItem?) {
        ToastUtils.show("已屏蔽")
    }

}

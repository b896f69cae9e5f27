/*
 * Singleton callback that ignores the square item it is given, which may be null, and shows a
 * fixed "blocked" toast.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper

object BlockedItemToastFirst : (SquareItemWrapper.SquareItem?) -> Unit {

    override fun invoke(result: SquareItemWrapper.SquareItem?) {
        ToastUtils.show("已屏蔽")
    }

}

/*
 * On success, stamps the requested user id onto the returned ImSunid and posts it to the view
 * model's data; on failure, shows the message as a toast.
 */
package com.ralteto.mobile.hhjz.ui.square.viewmodle

import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid

class UserSnuidCallback(private val userId: String, private val viewModel: SquareMainPageViewModel) : HttpResultCallback<ImSunid>() {

    override fun onSuccess(model: ImSunid?) {
        // A null model is ignored, so nothing is posted in that case.
        model?.userId = userId
        model?.let {
            viewModel._snuidData.postValue(it)
        }
    }

    override fun onFailure(msg: String?) {
        ToastUtils.show(msg)
    }
}

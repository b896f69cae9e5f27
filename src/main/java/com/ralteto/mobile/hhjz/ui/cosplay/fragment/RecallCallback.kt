/*
 * Handles a finished recall by warning the user, then logging the recall through the fragment's
 * view model.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import io.rong.message.RecallNotificationMessage

internal class RecallCallback(
    private val fragment: OcYcImFragment,
) : (RecallNotificationMessage?) -> Unit {
    /**
     * The notification argument is never read.
     */
    override fun invoke(notification: RecallNotificationMessage?) {
        ToastUtils.showWarning("已撤回！")
        // A null bundle gives an empty group id, and the record is still written.
        fragment.viewModel().recordRecall(
            fragment.bundle()?.groupId.orEmpty(),
            "recall",
            "消息已撤回",
        )
    }
}

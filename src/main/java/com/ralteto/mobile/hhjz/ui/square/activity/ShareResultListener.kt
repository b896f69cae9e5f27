/*
 * When a share dialog reports a result, records a share statistic for the item's post id through a
 * new SquareHelper.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog

/**
 * 分享结果监听器
 */
class ShareResultListener(
    private val item: SquareItemWrapper.SquareItem
) : BaseShareDialog.OnSquareShareResultListener {
    override fun onShareResult() {
        SquareHelper().statisticsShare(item.post_id)
    }
}

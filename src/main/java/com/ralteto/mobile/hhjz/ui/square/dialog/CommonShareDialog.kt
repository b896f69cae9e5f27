/*
 * Backs a share dialog for square content. Its state lives in the ShareCommonBuilder that built
 * it: the target user's ids, the shield and black flags, and the shared data. The dialog reads and
 * updates that state as it goes. Shield, black and cancel actions go through a SquareHelper that
 * exists only between initView and onDestroy. On success, their callbacks update the builder
 * flags, notify shareDialogListener, post bus events, and dismiss the dialog.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.event.SquareShieldPostOrUserEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper

class CommonShareDialog private constructor(val build: ShareCommonBuilder) :
    BaseShareDialog<ShareContentEntity>() {
    /**
     * Any action taken before initView or after onDestroy is silently skipped, because the calls
     * on this helper are null-safe.
     */
    private var squareHelper: SquareHelper? = null

    /**
     * The builder keeps userId and snuid for the helper calls. The inherited flags it holds are
     * the dialog's only record of shield or black status.
     */
    class ShareCommonBuilder : Builder<ShareContentEntity>() {
        var userId: Int = 0
        var snuid: String = ""

        fun withSnuid(snuid: String) = apply {
            this.snuid = snuid
        }

        fun withUserId(userId: Int) = apply {
            this.userId = userId
        }

        override fun build(): BaseShareDialog<ShareContentEntity> {
            return CommonShareDialog(this)
        }

    }

    override fun shareToDDCircle() {
        if (!isNeedDDCircle()) {
        }
    }


    override fun shieldOrBlackUser(isBlack: Boolean) {
        super.shieldOrBlackUser(isBlack)
        if (isBlack) {
            // The flag, listener and events are updated only when the callback reports true. The
            // dialog is dismissed whether the request succeeded or not.
            squareHelper?.blackUser(build.userId, "") {
                if (it) {
                    build.setHasBlackUser(true)
                    shareDialogListener?.onShieldOrBlackUser(isBlack)
                    EventBusHelper.postEvent(SquareShieldPostOrUserEvent(ShieldSquareItemWrapper(null, true)))
                    EventBusHelper.postEvent(FollowUserEvent(build.snuid, false))
                }
                dismiss()
            }
        } else {
            // This callback takes no success flag. Its argument is passed into the wrapper,
            // whereas the black path passes null.
            squareHelper?.shieldPostOrAuthor(build.snuid, null) {
                build.setHasShieldUser(true)
                shareDialogListener?.onShieldOrBlackUser(isBlack)
                EventBusHelper.postEvent(SquareShieldPostOrUserEvent(ShieldSquareItemWrapper(it, true)))
                EventBusHelper.postEvent(FollowUserEvent(build.snuid, false))
                dismiss()
            }
        }
    }

    override fun isHasBlackUser(): Boolean {
        return build.isHasBlackUser()
    }

    override fun isHasShieldUser(): Boolean {
        return build.isHasShieldUser()
    }

    override fun getExtraOperateList(): List<SquareShareBtnEntity> {
        val list = arrayListOf<SquareShareBtnEntity>()
        // The complain and shield entries appear only when blacking is not allowed. When it is
        // allowed, the black entry replaces both, and its label changes once the user is already
        // blacked.
        if (build.isShowComplain() && !build.isCanBlackUser()) {
            list.add(SquareShareBtnEntity("投诉", R.drawable.icon_share_complain, "operate_complain"))
        }
        if (build.isShowShield() && !build.isCanBlackUser()) {
            list.add(
                SquareShareBtnEntity(
                    if (build.isHasShieldUser()) "取消屏蔽" else "屏蔽TA",
                    R.drawable.icon_share_shield,
                    "operate_shield_user"
                )
            )
        }
        if (build.isCanBlackUser()) {
            list.add(SquareShareBtnEntity(if (build.isHasBlackUser()) "已拉黑" else "拉黑TA", R.drawable.icon_share_black, "operate_black"))
        }
        return list
    }

    override fun getCopyUrl(): String? {
        // Falls back to an empty string when there is no data or no webUrl, so callers never
        // receive null here.
        return build.getData()?.webUrl ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        squareHelper?.onDestroy()
        squareHelper = null
    }

    override fun initView(view: View) {
        super.initView(view)
        squareHelper = SquareHelper()
    }

    override fun cancelShieldUser() {
        super.cancelShieldUser()
        // The shield flag is cleared and the listener notified with false only inside the helper's
        // callback.
        squareHelper?.cancelShieldPostOrAuthor(build.snuid) {
            build.setHasShieldUser(false)
            shareDialogListener?.onShieldUserChanged(false)
            dismiss()
        }

    }

    override fun getShareContentEntity(shareType: String): ShareContentEntity? {
        return build.getData()
    }

    override fun isNeedDDCircle(): Boolean {
        return false
    }

}

/*
 * Shows the share dialog for one square post, driven by the builder's data item and flags. The
 * base dialog calls these overridden hooks: interactive actions are stopped by the item's
 * allow_interactive notice, and the extra buttons are built from builder flags and whether the
 * post is the viewer's own. Shield, black, unshield and delete requests go through a SquareHelper
 * that exists only between initView and onDestroy. Results come back as listener callbacks,
 * EventBusHelper events and updates to the builder's shield and black flags, which change the
 * button titles the next time the list is built.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.view.View
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.event.SquareItemEvent
import com.ralteto.mobile.hhjz.event.SquareShieldPostOrUserEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.activity.ForwardPostActivity
import com.ralteto.mobile.hhjz.ui.square.bean.ShareContentEntity
import com.ralteto.mobile.hhjz.ui.square.bean.ShieldSquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareShareBtnEntity

/**
 * The constructor is private, so instances come only from ShareSquareBuilder.build(), which passes
 * the builder itself in as build.
 */
class ShareSquareDialog private constructor(val build: BaseShareDialog.Builder<SquareItemWrapper.SquareItem>): BaseShareDialog<SquareItemWrapper.SquareItem>() {

    override fun shieldContent() {
        super.shieldContent()
        // The helper's result is wrapped with false as the second flag, while the user-level
        // shield and black paths below pass true.
        squareHelper?.shieldPostOrAuthor("", build.data) {
            listener?.onShieldContent(ShieldSquareItemWrapper(it, false))
            EventBusHelper.postEvent(SquareShieldPostOrUserEvent(ShieldSquareItemWrapper(it, false)))
        }
    }

    override fun deletePost() {
        super.deletePost()
        // On success it shows a "delete succeeded" toast, posts the helper's result as a
        // SquareItemEvent, notifies the listener and then closes the dialog.
        squareHelper?.deletePost(build.data) {
            ToastUtils.showToast("删除成功")
            EventBusHelper.postEvent(SquareItemEvent(it))
            listener?.onDelete()
            dismiss()
        }
    }

    override fun shareToDDCircle() {
        // No super call; when the dialog has no context, nothing is opened.
        context?.let {
            ForwardPostActivity.startForwardActivity(it, build.data)
        }
    }

    override fun getCopyUrl(): String? {
        return build.data?.share_link
    }

    override fun cancelShieldUser() {
        super.cancelShieldUser()
        // The builder flag is cleared only inside the helper callback, so a later button list
        // shows "屏蔽TA" again.
        squareHelper?.cancelShieldPostOrAuthor(build.data?.getSUid()) {
            build.setHasShieldUser(false)
            listener?.onShieldUserChanged(false)
            dismiss()
        }
    }

    override fun copyUrl() {
        super.copyUrl()
        // A non-empty allow_interactive text blocks the action and is shown as a notice; missing
        // data or a null field counts as empty and allows it. Here super.copyUrl() has already run
        // and only listener.onCopyUrl is skipped.
        val allowInteractive = build.data?.allow_interactive ?: ""
        if (allowInteractive.isNotEmpty()) {
            ToastUtils.showNotice(allowInteractive)
            return
        }
        listener?.onCopyUrl()
    }

    override fun collectPost() {
        val allowInteractive = build.data?.allow_interactive ?: ""
        if (allowInteractive.isNotEmpty()) {
            ToastUtils.showNotice(allowInteractive)
            return
        }
        // Unlike copyUrl, the base action runs only after the check passes.
        super.collectPost()
    }

    override fun isEnableActive(): Boolean {
        // Every call that returns false also shows the notice, so callers get a visible side
        // effect.
        val allowInteractive = build.data?.allow_interactive ?: ""
        if (allowInteractive.isNotEmpty()) {
            ToastUtils.showNotice(allowInteractive)
            return false
        }
        return true
    }

    override fun getExtraOperateList(): List<SquareShareBtnEntity> {
        val list = mutableListOf<SquareShareBtnEntity>()
        // With no data item, the list is empty.
        build.data?.let { item ->

            if (build.isShowCollect) {
                // is_favorite picks both the title and the icon: true gives "取消收藏" with the
                // selected icon.
                val isCollect = item.is_favorite
                list.add(
                    SquareShareBtnEntity(
                        title = if (isCollect) "取消收藏" else "收藏",
                        icon = if (isCollect) R.drawable.icon_share_collect_selected else R.drawable.icon_share_collect_normal,
                        shareType = "operate_collect"
                    )
                )
            }
            // The buttons are added in the order of these checks: collect, edit, delete, complain,
            // shield user, shield content, black.
            if (build.isShowEdit && item.isMySelf) {
                list.add(
                    SquareShareBtnEntity(
                        title = "编辑",
                        icon = R.drawable.icon_share_edit,
                        shareType = "operate_edit"
                    )
                )
            }
            if (build.isShowDelete && item.isMySelf) {
                list.add(
                    SquareShareBtnEntity(
                        title = "删除",
                        icon = R.drawable.icon_share_delete,
                        shareType = "operate_delete"
                    )
                )
            }
            if (build.isShowComplain && !item.isMySelf) {
                list.add(
                    SquareShareBtnEntity(
                        title = "投诉",
                        icon = R.drawable.icon_share_complain,
                        shareType = "operate_complain"
                    )
                )
            }
            // The shield-user button appears only when blacking is unavailable, so isCanBlackUser
            // swaps it for the black button. Shield content does not depend on that flag.
            if (build.isShowShield && !item.isMySelf && !build.isCanBlackUser) {
                list.add(
                    SquareShareBtnEntity(
                        title = if (build.isHasShieldUser) "取消屏蔽TA" else "屏蔽TA",
                        icon = R.drawable.icon_share_shield,
                        shareType = "operate_shield_user"
                    )
                )
            }
            if (build.isShowShield && !item.isMySelf) {
                list.add(
                    SquareShareBtnEntity(
                        title = "屏蔽内容",
                        icon = R.drawable.icon_share_shield_content,
                        shareType = "operate_shield_content"
                    )
                )
            }
            // The title follows isHasBlackUser, so after a successful black it reads "已拉黑".
            if (build.isCanBlackUser && !item.isMySelf) {
                list.add(
                    SquareShareBtnEntity(
                        title = if (build.isHasBlackUser) "已拉黑" else "拉黑TA",
                        icon = R.drawable.icon_share_black,
                        shareType = "operate_black"
                    )
                )
            }
        }
        return list
    }

    override fun isNeedDDCircle(): Boolean {
        return build.isNeedDDCircle
    }

    override fun isHasShieldUser(): Boolean {
        return build.isHasShieldUser
    }

    override fun isHasBlackUser(): Boolean {
        return build.isHasBlackUser
    }

    override fun shieldOrBlackUser(isBlack: Boolean) {
        super.shieldOrBlackUser(isBlack)
        if (isBlack) {
            // A missing item or userId becomes 0, which is treated as no user: the dialog closes
            // without a request.
            val userId = build.data?.userId ?: 0
            if (userId == 0) {
                dismiss()
                return
            }
            squareHelper?.blackUser(userId, "") {
                // Only a true result updates the flag and posts events; the dialog closes either
                // way.
                if (it) {
                    build.setHasBlackUser(true)
                    listener?.onShieldOrBlackUser(isBlack)
                    // The event carries a null item with true, since the block targets the author
                    // rather than one post.
                    EventBusHelper.postEvent(SquareShieldPostOrUserEvent(ShieldSquareItemWrapper(null, true)))
                    EventBusHelper.postEvent(FollowUserEvent(build.data?.getSUid() ?: "", false, build.data?.user_identity?.identityType ?: 0))
                }
                dismiss()
            }
        } else {
            // The builder flag is set inside the callback without checking a result.
            squareHelper?.shieldPostOrAuthor(build.data?.getSUid(), null) {
                build.setHasShieldUser(true)
                listener?.onShieldOrBlackUser(isBlack)
                EventBusHelper.postEvent(FollowUserEvent(build.data?.getSUid() ?: "", false, build.data?.user_identity?.identityType ?: 0))
                // The shield event is posted only when there is an item to wrap.
                if (build.data != null) {
                    EventBusHelper.postEvent(SquareShieldPostOrUserEvent(ShieldSquareItemWrapper(build.data, true)))
                }
                dismiss()
            }
        }
    }

    override fun getShareContentEntity(shareType: String): ShareContentEntity? {
        // shareType is ignored, so every target gets the same content.
        return build.data?.getPostShareContentEntity()
    }

    /**
     * This is null outside the initView–onDestroy window, and every use goes through ?., so
     * actions called then do nothing.
     */
    private var squareHelper: SquareHelper? = null

    override fun initView(view: View) {
        super.initView(view)
        squareHelper = SquareHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is released and dropped, so late callbacks find no helper to call again.
        squareHelper?.onDestroy()
        squareHelper = null
    }

    class ShareSquareBuilder: BaseShareDialog.Builder<SquareItemWrapper.SquareItem>() {
        override fun build(): BaseShareDialog<SquareItemWrapper.SquareItem> {
            return ShareSquareDialog(this)
        }
    }
}

/*
 * A bottom-anchored dialog for toggling the pin and follow state of one tag. Taps send requests
 * through YcViewModel, and initData observes its followTag and topTag results. Each result is
 * passed to the caller's callback, shown as a toast and posted as an EventBus event, and then the
 * dialog closes. Unfollowing needs confirmation in a TipDialog, while following is sent at once.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.view.Gravity
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.databinding.DialogFollowTagActionBinding
import com.ralteto.mobile.hhjz.event.FollowUnFollowYcTagEvent
import com.ralteto.mobile.hhjz.event.TopUnTopYcTagEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TopTagResult
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.click.click

class FollowTagActionDialog(
    private val followTagBen: FollowTagBean,
    val onTop: (TopTagResult) -> Unit,
    val onFollow: (CommonResponse) -> Unit
) :
    BaseDbDialogFragment<DialogFollowTagActionBinding>() {

    private val ycViewModel by viewModels<YcViewModel>()

    override fun initView() {
        // The label shows the current pin state, and the request below sends the negated flag, so
        // one tap toggles it.
        binding.firstTextView.text = if (followTagBen.isTop) "取消置顶" else "置顶"
        binding.secondTextView.click {
            dismiss()
        }
        binding.firstTextView.click {
            ycViewModel.topTag(followTagBen.id, !followTagBen.isTop)
        }
        binding.followView.click {
            // Only unfollowing asks for confirmation.
            if (followTagBen.isFollowed) {
                // Ask for confirmation before unfollowing
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("确定要取消关注此tag吗")
                    setPositiveText("确定", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        ycViewModel.followTag(followTagBen.id, followTagBen.name, !followTagBen.isFollowed)
                    }
                }.show(childFragmentManager, "follow")
            } else {
                ycViewModel.followTag(followTagBen.id, followTagBen.name, !followTagBen.isFollowed)
            }
        }
    }

    override fun initData() {
        super.initData()
        // The toast and event use the bean's isFollowed from before the request, because this
        // dialog never updates the bean. For example, isFollowed = true gives the unfollow toast
        // and an event carrying false.
        ycViewModel.followTag.observe(this) {
            onFollow(it)
            val toast = if (followTagBen.isFollowed) "已取消关注" else "已关注"
            ToastUtils.show(toast)
            EventBusHelper.postEvent(FollowUnFollowYcTagEvent(!followTagBen.isFollowed, followTagBen.id))
            dismiss()
        }
        ycViewModel.topTag.observe(this) {
            onTop(it)
            // Unlike follow, the pin state here comes from the returned result rather than from
            // the bean.
            val toast = if (it.isTopped()) "已置顶" else "已取消置顶"
            ToastUtils.show(toast)
            EventBusHelper.postEvent(TopUnTopYcTagEvent(it.isTopped(), it.tagId))
            dismiss()
        }
    }

    /**
     * Touching outside closes the dialog without sending any request.
     */
    override fun setCanceledOnTouchOutside() = true

    override fun setWindowGravity() = Gravity.BOTTOM
}

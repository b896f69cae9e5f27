/*
 * Bottom sheet dialog for choosing which character sends a chat or a gift, with one
 * SelectImFragment page in a view pager. initView registers the dialog on the event bus and
 * onDestroy unregisters it. In between, the child page's SelectFriendCpEvent or SelectImEvent
 * reaches the matching callback, and the dialog then dismisses. initData loads friend CP data
 * through the activity-scoped view model, and the result sets isAngel.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralteto.mobile.hhjz.databinding.DialogSelectImBinding
import com.ralteto.mobile.hhjz.event.SelectFriendCpEvent
import com.ralteto.mobile.hhjz.event.SelectImEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import org.greenrobot.eventbus.Subscribe

class SelectImDialog(
    val title: String = "",
    private val toImChat: Boolean = true,
    val targetParam: TargetParam,
    val onSelectToGift: ((FriendCp) -> Unit)? = null,
    private val onSelectToIM: ((String) -> Unit)? = null,
) : BaseDbDialogFragment<DialogSelectImBinding>() {

    /**
     * Scoped to the host activity, so this instance is shared with other fragments of the same
     * activity.
     */
    private val viewModel by activityViewModels<OcYcCpViewModel>()

    /**
     * Stays false until friendCpLiveData delivers a non-null value, so onTitleClick returns true
     * before then.
     */
    private var isAngel = false
    override fun setCanceledOnTouchOutside() = true
    override fun setWindowGravity(): Int = Gravity.BOTTOM
    /**
     * Multiplies before dividing in integer math, e.g. a height of 1800 gives 1200.
     */
    override fun setWindowHeight(): Int = ScreenUtil.getCachedScreenHeight() * 2 / 3

    // 1 when the target is a YC only, otherwise 2
    private fun getPageType(): Int = if (!targetParam.isOC() && targetParam.isYC()) 1 else 2

    override fun initView() {
        // The if-not-registered guard avoids a second registration if initView runs again.
        EventBusHelper.registerIfNotRegistered(this)
        binding.dialog = this
        // The title and items depend on toImChat and on the target; a target that is neither OC
        // nor YC leaves both unset.
        if (toImChat) {
            if (targetParam.isOC()) {
                binding.title.text = "选择聊天用的OC"
                binding.items = listOf("选择聊天用的OC")
            } else if (targetParam.isYC()) {
                binding.title.text = "选择聊天用的语C"
                binding.items = listOf("选择聊天用的语C")
            }
        } else {
            if (targetParam.isOC()) {
                binding.title.text = "由哪个OC送出"
                binding.items = listOf("由哪个OC送出")
            } else if (targetParam.isYC()) {
                binding.title.text = "由哪个语C送出"
                binding.items = listOf("由哪个语C送出")
            }
        }
        // Only one page; for a target that is both OC and YC, getPageType gives 2.
        val fragments = listOf<BaseFragment>(
            SelectImFragment.newInstance(toImChat, getPageType(), targetParam)
        )
        binding.viewPager.adapter = RecommendFragmentAdapter(childFragmentManager, fragments)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * Returns false and shows a toast while isAngel is true.
     */
    fun onTitleClick(): Boolean {
        if (isAngel) {
            ToastUtils.showToast("你当前是小天使，暂时无法使用此功能”")
            return false
        }
        return true
    }

    @Subscribe
    fun selectFriendCpEvent(event: SelectFriendCpEvent) {
        // A null callback still dismisses the dialog.
        onSelectToGift?.invoke(event.friendCp)
        dismiss()
    }

    @Subscribe
    fun selectImEvent(event: SelectImEvent) {
        onSelectToIM?.invoke(event.groupId)
        dismiss()
    }

    override fun initData() {
        super.initData()
        // An empty targetId falls back to the current user's id, paired with identity 0.
        val iTargetId = if (targetParam.targetId.isEmpty()) CurrentUser.getUserId().toString() else targetParam.targetId
        val iTargetIdentity = if (targetParam.targetId.isEmpty()) 0 else targetParam.targetIdentity
        viewModel.loadFriendCp(iTargetId, iTargetIdentity)
        viewModel.friendCpLiveData.observe(this) {
            // Null values are skipped, so the previous isAngel stays.
            if (it == null) {
                return@observe
            }
            this.isAngel = it.isAngel
            // Passes false to setScanScroll while isAngel is true.
            binding.viewPager.setScanScroll(!isAngel)
        }
    }
}

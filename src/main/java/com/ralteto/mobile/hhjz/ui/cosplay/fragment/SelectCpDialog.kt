/*
 * A dialog anchored to the bottom of the screen for picking a CP partner. It shows one list
 * fragment in a pager: SelectOtherCpFragment when self is true, SelectMyCpFragment otherwise, each
 * given targetId, targetIdentity and a page type. initView registers for events and builds the
 * pager, and initData loads the target's CP data through the view model. Each AddFriendCpEvent
 * received while the dialog is registered is passed to onSelect, and onDestroy unregisters.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.library.base.BaseFragment
import android.view.Gravity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ralteto.mobile.hhjz.databinding.DialogSelectCpBinding
import com.ralteto.mobile.hhjz.event.AddFriendCpEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import org.greenrobot.eventbus.Subscribe

class SelectCpDialog(
    //目标id
    val targetId: String = "",
    val targetIdentity: Int = 0,
    private val self: Boolean = false,
    val onSelect: ((AddFriendCpEvent) -> Unit)? = null
) : BaseDbDialogFragment<DialogSelectCpBinding>() {

    companion object {

        const val PAGE_OC = 0
        const val PAGE_SELF_FRIEND = 1
        const val PAGE_YC = 2

        fun isYc(pageType: Int): Boolean {
            return pageType == PAGE_YC
        }

        fun isOc(pageType: Int): Boolean {
            return pageType == PAGE_OC
        }

        fun isSelfOrFriend(pageType: Int): Boolean {
            return pageType == PAGE_SELF_FRIEND
        }
    }

    private val viewModel: OcYcCpViewModel by viewModels()

    /**
     * Stays false until friendCpLiveData delivers a non-null value, so onTitleClick allows clicks
     * before the load finishes.
     */
    private var isAngel = false

    // Maps the target identity to the page type passed to the list fragment
    private fun getPageType(): Int {
        // Identity 0 or any unknown value gives 0, identity 1 gives 2, and identity 2 gives 1. For
        // example, targetIdentity 2 passes page type 1 to the list fragment.
        return if (isDD()) {
            0
        } else if (isOC()) {
            2
        } else if (isYC()) {
            1
        } else {
            0
        }
    }

    private fun isDD(): Boolean {
        return targetIdentity == 0
    }

    private fun isOC(): Boolean {
        return targetIdentity == 1
    }

    private fun isYC(): Boolean {
        return targetIdentity == 2
    }

    /**
     * The binding receives this dialog through setDialog. Clicks are blocked, with a toast, only
     * when the dialog is not in self mode and the loaded data marks the user as an angel.
     */
    fun onTitleClick(): Boolean {
        if (!self && isAngel) {
            ToastUtils.show("当前是小天使身份无法使用此身份")
            return false
        }
        return true
    }

    override fun setWindowHeight(): Int {
        // Two thirds of the cached height, using integer division. For example, 2400 gives 1600.
        return ScreenUtil.getCachedScreenHeight() * 2 / 3
    }

    /**
     * Only delivered between initView's registration and onDestroy. If onSelect is null, the event
     * is ignored.
     */
    @Subscribe
    fun addFriendCpEvent(event: AddFriendCpEvent) {
        onSelect?.invoke(event)
    }

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)

        binding.setDialog(this)

        // Self mode with identity 0, 1 or 2 sets a title. Non-self mode sets one only for 1 or 2.
        // Any other case keeps the layout's own title and items.
        if (self) {
            if (isDD()) {
                binding.setItems(listOf("选择要组CP的好友"))
                binding.title.text = "选择要组CP的好友"
            } else if (isOC()) {
                binding.setItems(listOf("关注的OC"))
                binding.title.text = "关注的OC"
            } else if (isYC()) {
                binding.setItems(listOf("关注的语C"))
                binding.title.text = "关注的语C"
            }
        } else {
            if (isOC()) {
                binding.setItems(listOf("你的OC"))
                binding.title.text = "你的OC"
            } else if (isYC()) {
                binding.setItems(listOf("你的语C"))
                binding.title.text = "你的语C"
            }
        }
        // The list holds exactly one fragment, so the off-screen page limit below is set to 0.
        val fragments: List<BaseFragment> = if (self) {
            listOf(SelectOtherCpFragment.newInstance(targetId, targetIdentity, getPageType()))
        } else {
            listOf(SelectMyCpFragment.newInstance(targetId, targetIdentity, getPageType()))
        }
        binding.viewPager.adapter =
            RecommendFragmentAdapter(childFragmentManager, fragments)
        binding.viewPager.offscreenPageLimit = fragments.size - 1
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
        viewModelStore.clear()
    }

    override fun initData() {
        if (self) {
            viewModel.loadFriendCp(targetId, targetIdentity)
        } else {
            viewModel.loadFriendCp(targetId, targetIdentity)
        }
        viewModel.friendCpLiveData.observe(this) {
            // A null value is ignored, leaving isAngel and the pager unchanged.
            it ?: return@observe
            isAngel = it.isAngel
            // An angel viewing someone else's CP is locked to the last page
            val toSelf = !self && isAngel
            // For a non-self angel the pager is asked for index 2 and swiping is turned off.
            // Otherwise it shows index 0 with swiping on.
            binding.viewPager.currentItem = if (toSelf) 2 else 0
            binding.viewPager.setScanScroll(!toSelf)
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

}

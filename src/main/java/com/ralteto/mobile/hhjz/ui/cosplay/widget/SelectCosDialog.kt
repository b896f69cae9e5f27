/*
 * Shows a bottom dialog two-thirds of the screen tall with three SelectImFragment pages built from
 * the same target param. Picks come back through EventBus events rather than direct calls. The
 * dialog subscribes in initView and unsubscribes in onDestroy, and each event hands its payload to
 * the matching optional callback, then dismisses. initData asks the activity-scoped
 * OcYcCpViewModel for friend CP data, and its result sets the angel flag, which gates paging and
 * checkFunctionAvailable.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.view.Gravity
import androidx.fragment.app.activityViewModels
import com.ralteto.mobile.hhjz.databinding.DialogSelectCosBinding
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.event.SelectImEvent
import com.ralteto.mobile.hhjz.event.SelectFriendCpEvent
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectImFragment
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendFragmentAdapter
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import org.greenrobot.eventbus.Subscribe

class SelectCosDialog(val title:String = "",private val toImChat:Boolean = true, val param: TargetParam, val onSelected: ((FriendCp) -> Unit)? = null,private val onSelectToIM :((String)->Unit)? = null): BaseDbDialogFragment<DialogSelectCosBinding>() {
    override fun setWindowHeight(): Int {
        // For example, a cached height of 1920 gives 1280.
        return (ScreenUtil.getCachedScreenHeight()*2)/3
    }
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        if (title.isNotEmpty()){
            binding.title.text = title
        }
        binding.dialog = this
        // Tab labels by page index, in the same order as the fragments in list.
        binding.names = listOf("自己","我的语C","我的OC")
        val list = listOf(
            SelectImFragment.newInstance(toImChat,0,param),
            SelectImFragment.newInstance(toImChat,1,param),
            SelectImFragment.newInstance(toImChat,2,param)
        )
        binding.viewPager.adapter =
            RecommendFragmentAdapter(childFragmentManager, list)
    }

    /**
     * Stays false until friendCpLiveData delivers a non-null value, so checks pass before loading
     * finishes.
     */
    private var isAngel = false

    /**
     * Shows a toast and returns false while isAngel is set, and returns true otherwise.
     */
    fun checkFunctionAvailable():Boolean{
        if(isAngel){
            ToastUtils.show("你当前是小天使，暂时无法使用此功能”")
            return false
        }
        return true
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    fun selectFriendCpEvent(event: SelectFriendCpEvent){
        // If no callback was given, the pick is discarded but the dialog still closes.
        onSelected?.invoke(event.friendCp)
        dismiss()
    }

    @Subscribe
    fun selectImEvent(event: SelectImEvent){
        onSelectToIM?.invoke(event.groupId)
        dismiss()
    }

    /**
     * Scoped to the host activity, so a value already held there is delivered to the observer
     * right away.
     */
    private val viewModel: OcYcCpViewModel by activityViewModels()

    override fun initData() {
        super.initData()
        viewModel.loadFriendCp(param.targetId, param.targetIdentity)
        viewModel.friendCpLiveData.observe(this) {
            // Null emissions leave isAngel and paging as they were.
            it?:return@observe
            isAngel = it.isAngel
            binding.viewPager.setScanScroll(!isAngel)
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }
}

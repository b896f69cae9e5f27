/*
 * Shows one of three lists of the user's entries (self, YC or OC, chosen by page type) and reacts
 * to a tap in one of two ways: it posts the tapped item on the event bus, or it runs a
 * check-then-create group flow that ends by opening the chat screen. The list arrives through the
 * activity-scoped view model. The check request goes through the fragment-scoped view model and
 * the create request through the activity-scoped one. selectItem carries the tapped entry across
 * both asynchronous replies.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentSelectImBinding
import com.ralteto.mobile.hhjz.event.SelectImEvent
import com.ralteto.mobile.hhjz.event.SelectFriendCpEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OcYcImActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectImAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckCreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcImBundle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.mine.activity.BindOrUpdateMobileActivity

class SelectImFragment: BaseDbFragment<FragmentSelectImBinding>() {

    /**
     * PAGE_SELF, PAGE_YC and PAGE_OC pick which list of the FriendCpWrapper is displayed and which
     * empty-state text is shown.
     */
    companion object{
        const val TO_IM_CHAT = "to_im_chat"
        const val PAGE_TYPE = "page_type"
        const val TARGET_PARAM = "target_param"
        const val PAGE_SELF = 0
        const val PAGE_YC = 1
        const val PAGE_OC = 2

        /**
         * Stores the arguments in a Bundle so that initData can read them back after the fragment
         * is recreated.
         */
        fun newInstance(toImChat: Boolean, pageType: Int, param: TargetParam): SelectImFragment{
            val args = Bundle()
            args.putBoolean(TO_IM_CHAT, toImChat)
            args.putInt(PAGE_TYPE, pageType)
            args.putParcelable(TARGET_PARAM, param)
            val fragment = SelectImFragment()
            fragment.arguments = args
            return fragment
        }
    }
    private var toImChat = true
    private var pageType = 0
    private lateinit var targetParam: TargetParam
    private val adapter = SelectImAdapter()
    /**
     * This instance is shared with the host activity, so the friend list and create-group results
     * it emits reach every fragment observing it.
     */
    private val ocYcCpViewModel: OcYcCpViewModel by activityViewModels()
    /**
     * This instance has the same type but is scoped to this fragment, so check-create results only
     * reach this page.
     */
    private val viewModel: OcYcCpViewModel by viewModels()
    /**
     * Holds the tapped entry while the check and create requests are pending. It is null when
     * nothing is in flight.
     */
    private var selectItem: FriendCp? = null
    /**
     * Stays false until the first non-null friend list arrives. Until then, the YC block in the
     * tap handler cannot trigger.
     */
    private var angel: Boolean = false

    override fun createObserver() {
        viewModel.checkCreateGroupLiveData.observe(this, this::handleCheckCreateGroup)
        ocYcCpViewModel.createGroupResult.observe(this, this::handleCreateGroup)
        ocYcCpViewModel.friendCpLiveData.observe(this, this::handleFriendList)
    }

    override fun initData() {
        super.initData()
        // The fallbacks apply only when arguments is null; a missing key in a non-null Bundle
        // yields false, 0 or null from the getters instead.
        toImChat = arguments?.getBoolean(TO_IM_CHAT) ?: true
        pageType =  arguments?.getInt(PAGE_TYPE) ?: 0
        targetParam = arguments?.getParcelable(TARGET_PARAM) ?: TargetParam.empty
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        adapter.onItemClick { _, _, position: Int ->
            if (angel && targetParam.isYC()){
                ToastUtils.showToast("你是小天使，暂无法使用语C功能哦")
                return@onItemClick
            }
            val item = adapter.data[position]
            // With toImChat true the tap starts the server check and remembers the item; otherwise
            // the item is just broadcast to whoever listens for SelectFriendCpEvent.
            if (toImChat){
                selectItem = item
                viewModel.checkCreateGroup(item.id, item.identity, targetParam.targetId, targetParam.targetIdentity)
            } else {
                item?.apply { EventBusHelper.postEvent(SelectFriendCpEvent(this)) }
            }
        }
    }

    private fun handleFriendList(wrapper: FriendCpWrapper?){
        if (wrapper == null) return
        angel = wrapper.isAngel
        // Page types outside 0 to 2 match no branch, so the adapter keeps its previous data but
        // still gets an empty view.
        if (isSelf()){
            adapter.setNewData(wrapper.selfList)
        } else if (isYc()){
            adapter.setNewData(wrapper.ycList)
        } else if (isOc()){
            adapter.setNewData(wrapper.ocList)
        }
        setEmptyView()
    }

    private fun handleCheckCreateGroup(result: CheckCreateGroupResponse){
        // Clearing on failure means a later create-group result shared through the activity view
        // model is ignored by this fragment.
        if (!result.isSuccess) selectItem = null
        if (result.isSuccess){
            selectItem?.apply {
                ocYcCpViewModel.createGroup(id, identity, targetParam.targetId, targetParam.targetIdentity)
            }
        } else if (result.needBindMobile()){
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("发送消息需要绑定手机号哦")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("去绑定", true)
            tipDialog.setConfirmListener {
                val intent = Intent(requireContext(), BindOrUpdateMobileActivity::class.java)
                intent.putExtra("bind", "bind")
                intent.putExtra("im", true)
                startActivity(intent)
            }
            tipDialog.show(childFragmentManager, "bindingMobileDialog")
        }else {
            CosDialogHelper.commonDialog(requireContext(), childFragmentManager, result)
        }
    }

    private fun handleCreateGroup(event: CreateGroupResponse){
        // Because the create result is activity-wide, only the fragment whose selectItem is still
        // set handles it. Clearing it first makes each tap consume exactly one result.
        val item = selectItem ?: return
        selectItem = null
        if(event.isSuccess){
            OcYcImActivity.startActivity(requireContext(), OcYcImBundle(
                event.groupId,
                item.id,
                targetParam.targetId,
                item.name,
                targetParam.targetName,
                item.head,
                targetParam.targetHead,
                item.identity,
                targetParam.targetIdentity
            ))
            // Other components learn the new group id through the event bus after the chat screen
            // is launched.
            EventBusHelper.postEvent(SelectImEvent(event.groupId))
        } else {
            CosDialogHelper.commonDialog(requireContext(), childFragmentManager, event)
        }
    }

    private fun setEmptyView(){
        // A fresh empty view is inflated on every list update, replacing the adapter's previous
        // one.
        val emptyView = layoutInflater.inflate(R.layout.empty_family_cp, null)
        val desc = emptyView.findViewById<TextView>(R.id.tvDesc)
        // The self page gets an empty description, since only the OC and YC pages have a message.
        desc.text = if (isOc()) "你还没有创建过OC" else if (isYc()) "你还没有创建过语C" else ""
        adapter.emptyView = emptyView
    }

    private fun isSelf(): Boolean{
        return pageType == PAGE_SELF
    }

    private fun isYc(): Boolean{
        return pageType == PAGE_YC
    }

    private fun isOc(): Boolean{
        return pageType == PAGE_OC
    }
}

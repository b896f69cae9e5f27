/*
 * Shows a pickable CP list inside a parent fragment and passes the tapped entry to addCP.
 * newInstance packs the target id, target type and page type into the arguments, and initData
 * reads them back. The observer on the parent-scoped OcYcCpViewModel fills the adapter with one
 * list from each FriendCpWrapper, chosen by page type. A tap checks the angel flag from the last
 * wrapper, records the row and calls addCP with the shared ViewModel. Destroying the fragment
 * resets that ViewModel's CP data.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ralteto.mobile.hhjz.databinding.FragmentSelectCpBinding
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCpAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.helper.addCP
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel

/**
 * 按页面类型展示可选的CP列表
 */
class SelectMyCpFragment : BaseDbFragment<FragmentSelectCpBinding>() {

    private val adapter = SelectCpAdapter()
    private var isAngel: Boolean = false
    private var targetId: String = ""
    private var targetType = 0
    private var pageType = 0
    private var selectItem: FriendCp? = null

    // 与父Fragment共享的ViewModel
    private val viewModel: OcYcCpViewModel by lazy {
        // Scoped to the parent fragment, so both see the same instance; the cast fails if this
        // fragment has no parent.
        ViewModelProvider(parentFragment as Fragment).get(OcYcCpViewModel::class.java)
    }

    override fun createObserver() {
        viewModel.friendCpLiveData.observe(this) { onWrapperChanged(it) }
    }

    private fun onWrapperChanged(wrapper: FriendCpWrapper?) {
        // A null wrapper is ignored, leaving the adapter and isAngel as they were.
        wrapper ?: return
        isAngel = wrapper.isAngel
        // Only the first matching page-type check applies; if none matches, the adapter keeps its
        // previous data.
        if (SelectCpDialog.isOc(pageType)) {
            adapter.setNewData(wrapper.selfList)
        } else if (SelectCpDialog.isSelfOrFriend(pageType)) {
            adapter.setNewData(wrapper.ycList)
        } else if (SelectCpDialog.isYc(pageType)) {
            adapter.setNewData(wrapper.ocList)
        }
    }

    override fun initData() {
        targetId = arguments?.getString(TARGET_ID) ?: ""
        // Bundle.getInt yields 0 for a missing key, so both types default to 0 either way.
        targetType = arguments?.getInt(TARGET_TYPE) ?: 0
        pageType = arguments?.getInt(PAGE_TYPE) ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        adapter.onItemClick { _, _, position ->
            if (isAngel) {
                if (isYC()) {
                    ToastUtils.show("你是小天使，暂无法使用语C组CP功能哦")
                    return@onItemClick
                }
            }
            val item = adapter.data[position]
            selectItem = item
            addCP(viewModel, item.id, item.identity, targetId, targetType)
        }
    }

    private fun isYC(): Boolean {
        return targetType == 2
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ViewModel belongs to the parent and can outlive this fragment, so its CP data is
        // cleared here.
        viewModel.resetCpData()
    }

    companion object {
        const val TARGET_ID = "target_id"
        const val TARGET_TYPE = "target_type"
        const val PAGE_TYPE = "page_type"

        fun newInstance(targetId: String = "", targetType: Int = 0, pageType: Int): SelectMyCpFragment {
            val bundle = Bundle()
            bundle.putInt(PAGE_TYPE, pageType)
            bundle.putString(TARGET_ID, targetId)
            bundle.putInt(TARGET_TYPE, targetType)
            val fragment = SelectMyCpFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}

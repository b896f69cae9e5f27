/*
 * Lists CP candidates from a view model shared with the parent fragment, and sends an add-CP
 * request when one is tapped. initData must read the arguments before any list arrives, because
 * pageType picks which list of the FriendCpWrapper is shown and which empty text is used. Each tap
 * passes targetId, targetType and the tapped item's id and identity to addCP.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentSelectCpBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCpAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.helper.addCP
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcYcCpViewModel

class SelectOtherCpFragment : BaseDbFragment<FragmentSelectCpBinding>() {

    /**
     * Scoped to the parent fragment so that both share one instance; the cast throws if this
     * fragment is not hosted as a child fragment.
     */
    private val viewModel: OcYcCpViewModel by lazy {
        ViewModelProvider(parentFragment as Fragment).get(OcYcCpViewModel::class.java)
    }
    private var targetId = ""
    private var targetType = 0
    private var pageType = 0

    private val adapter = SelectCpAdapter()

    private var selectItem: FriendCp? = null

    override fun createObserver() {
        viewModel.friendCpLiveData.observe(this) {
            onWrapperLoaded(it)
        }
    }

    /**
     * A null wrapper is ignored. Example: when isOc(pageType) is true, the adapter gets selfList.
     * If pageType matches none of the three checks, the adapter keeps its old data, but the empty
     * view is still replaced.
     */
    private fun onWrapperLoaded(wrapper: FriendCpWrapper?) {
        wrapper ?: return
        when {
            SelectCpDialog.isOc(pageType) -> {
                adapter.setNewData(wrapper.selfList)
            }

            SelectCpDialog.isSelfOrFriend(pageType) -> {
                adapter.setNewData(wrapper.ycList)
            }

            SelectCpDialog.isYc(pageType) -> {
                adapter.setNewData(wrapper.ocList)
            }
        }
        showEmptyView()
    }

    /**
     * 没有数据时,显示emptyView
     */
    private fun showEmptyView() {
        // Inflated with no parent, so the layout's root params are not applied.
        val emptyView =
            layoutInflater.inflate(R.layout.empty_family_cp, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
        // The checks run in the same order as in onWrapperLoaded, so the text matches the list
        // shown. Any pageType that fails the first two checks gets the last text.
        val text = when {
            SelectCpDialog.isOc(pageType) -> {
                "你还没有好友"
            }

            SelectCpDialog.isSelfOrFriend(pageType) -> {
                "你还没有关注过语C"
            }

            else -> {
                "你还没有关注过OC"
            }
        }
        tvEmpty.text = text
        adapter.emptyView = emptyView
    }

    override fun initData() {
        // Missing arguments give an empty id and 0 for both ints, which match the newInstance
        // defaults.
        targetId = arguments?.getString(TARGET_ID).orEmpty()
        targetType = arguments?.getInt(TARGET_TYPE) ?: 0
        pageType = arguments?.getInt(PAGE_TYPE) ?: 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = adapter
        adapter.onItemClick { _, _, position ->
            val item = adapter.data[position]
            selectItem = item
            addCP(viewModel, targetId, targetType, item.id, item.identity)
        }
    }

    /**
     * The view model belongs to the parent and outlives this fragment, so its CP data is reset
     * here.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.resetCpData()
    }

    companion object {
        const val TARGET_ID = "target_id"
        const val TARGET_TYPE = "target_type"
        const val PAGE_TYPE = "page_type"

        /**
         * pageType has no default and must be given. All three values go into the arguments that
         * initData reads back.
         */
        fun newInstance(targetId: String = "", targetType: Int = 0, pageType: Int) =
            SelectOtherCpFragment().apply {
                arguments = Bundle().apply {
                    putInt(PAGE_TYPE, pageType)
                    putString(TARGET_ID, targetId)
                    putInt(TARGET_TYPE, targetType)
                }
            }
    }
}

/*
 * Shows a family's notices in a paged list fed by FamilyNoticeViewModel.noticeList, with page
 * holding the last page requested. Manager-only buttons toggle the adapter's edit buttons and open
 * the publish screen. Item buttons open the link, edit, delete or flip pinning, and delete and pin
 * both reload page 1 and post an event. The fragment registers on EventBus in initView and
 * unregisters in onDestroy, reloading page 1 whenever a notice is added or updated elsewhere.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.AddFamilyNoticeEvent
import com.ralteto.mobile.hhjz.event.DeleteFamilyNoticeEvent
import com.ralteto.mobile.hhjz.event.SetFamilyNoticeTopEvent
import com.ralteto.mobile.hhjz.event.UpdateFamilyNoticeEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyNoticeAdapter
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyNoticeViewModel
import org.greenrobot.eventbus.Subscribe

/**
 * A family's notices, pinned ones first as the server sends them. A manager can publish, edit,
 * delete and pin them; anyone can open a notice's link.
 */
class FamilyNoticeMainFragment : BaseFragment() {

    private val viewModel: FamilyNoticeViewModel by viewModels()
    private val adapter = FamilyNoticeAdapter()
    private var familyId = ""
    private var page = 1

    override fun getResId() = R.layout.fragment_family_notice_main

    override fun initView(view: View?) {
        familyId = arguments?.getString(FAMILY_ID) ?: ""
        // Missing arguments mean not a manager, so the edit and publish buttons stay hidden.
        val isManager = arguments?.getBoolean(IS_MANAGER) ?: false
        val root = requireView()
        root.findViewById<View>(R.id.tvBack).setOnClickListener { navigateUp() }
        root.findViewById<View>(R.id.tvEdit).apply {
            visibility = if (isManager) View.VISIBLE else View.GONE
            setOnClickListener { adapter.showEditBtn = !adapter.showEditBtn }
        }
        root.findViewById<View>(R.id.tvPublish).apply {
            visibility = if (isManager) View.VISIBLE else View.GONE
            setOnClickListener { start(FamilyNoticePublishOrEditFragment.newInstance(familyId)) }
        }
        root.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            val notice = adapter.data[position]
            when (view.id) {
                R.id.ivLink -> IntentHelper.handleScheme(requireContext(), notice.link)
                R.id.ivEdit -> start(FamilyNoticePublishOrEditFragment.newInstance(familyId, notice))
                // On the delete result, page 1 is reloaded, which drops any later pages already
                // shown, and the event tells other screens.
                R.id.ivDel -> viewModel.deleteNotice(familyId, notice.id).observe(this) {
                    loadFirstPage()
                    EventBusHelper.postEvent(DeleteFamilyNoticeEvent())
                }
                // Sends the opposite of the notice's current pin state, so tapping a pinned notice
                // unpins it.
                R.id.tvTop -> viewModel.setTop(familyId, notice.id, !notice.isTop).observe(this) {
                    loadFirstPage()
                    EventBusHelper.postEvent(SetFamilyNoticeTopEvent())
                }
            }
        }
        // page is raised before the request; the failure branch below lowers it again, so the next
        // load-more asks for the same page.
        adapter.setOnLoadMoreListener({ viewModel.loadNotices(familyId, ++page, SIZE) }, root.findViewById(R.id.recyclerView))
        viewModel.noticeList.observe(this) { state ->
            if (!state.success) {
                // e.g. page 3 fails, page goes back to 2, and the next load-more requests 3 again.
                page--
                adapter.loadMoreFail()
                return@observe
            }
            val list = state.data?.list.orEmpty()
            // A refresh replaces the list, while any other page is appended.
            if (state.isRefresh) adapter.setNewData(list) else adapter.addData(list)
            // A missing data object also ends loading, since null is not false.
            if (state.data?.isOver != false) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
        }
        // This registration pairs with the unregister in onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun initData() {
        loadFirstPage()
    }

    private fun loadFirstPage() {
        page = 1
        viewModel.loadNotices(familyId, page, SIZE)
    }

    @Subscribe
    fun onNoticeAdded(event: AddFamilyNoticeEvent) = loadFirstPage()

    @Subscribe
    fun onNoticeUpdated(event: UpdateFamilyNoticeEvent) = loadFirstPage()

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    companion object {
        private const val FAMILY_ID = "family_id"
        private const val IS_MANAGER = "is_manager"
        /**
         * Page size sent with every notice request.
         */
        private const val SIZE = 20

        fun newInstance(familyId: String, isManager: Boolean) = FamilyNoticeMainFragment().apply {
            arguments = Bundle().apply {
                putString(FAMILY_ID, familyId)
                putBoolean(IS_MANAGER, isManager)
            }
        }
    }
}

/*
 * Bottom-sheet dialog for picking one member of a family: it shows the members page by page, and
 * while a keyword is typed it shows search results instead. The current page number is held in
 * page. Each request first sets it through loadNextPage, reload or resetPage, and the
 * mentionMembers observer then reads it to decide whether to replace the list or append to it.
 * Search results come on a separate LiveData and switch load-more off. Tapping a row hands the
 * member to onItemClick and closes the dialog.
 */
package com.ralteto.mobile.hhjz.ui.family

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.DialogFamilyOnlineBinding
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbDialogFragment
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberAdapter
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.viewmodel.FamilyMemberViewModel
import com.ralteto.mobile.hhjz.ui.family.widget.hideSoftInputWhenOnTouch
import com.ralteto.mobile.hhjz.ui.family.widget.textChanges
import com.ralteto.mobile.hhjz.ui.family.widget.onSendActionListener
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil

/**
 *   desc   :  成员选择对话框
 **/

class FamilyOnlineDialogFragment(val familyNo: String, val onItemClick: (FamilyMember) -> Unit) :
    BaseDbDialogFragment<DialogFamilyOnlineBinding>() {

    // For the fragment manager, which rebuilds a shown dialog after rotation or process restore;
    // the family and the callback are gone then, so onCreate closes it.
    constructor() : this("", {})

    /**
     * Page numbers start at 1. The number is raised before a request and lowered again by the
     * observer if that request fails.
     */
    private var page = DEFAULT_PAGE
    private val size = DEFAULT_SIZE
    private val memberAdapter = FamilyMemberAdapter()
    private val viewModel by viewModels<FamilyMemberViewModel>()

    private fun loadNextPage() {
        page++
        viewModel.getMentionMembers(familyNo, page, size)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun reload() {
        resetPage()
        viewModel.getMentionMembers(familyNo, page, size)
    }

    private fun resetPage() {
        page = DEFAULT_PAGE
    }

    @SuppressLint("InflateParams")
    private fun setEmptyView() {
        //设置空视图
        val emptyView = layoutInflater.inflate(R.layout.empty_family_search, null)
        memberAdapter.emptyView = emptyView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun setWindowHeight(): Int {
        // The dialog is the cached screen height minus 100 dp. For example, a 2000 px screen at
        // density 3 gives 1700 px.
        return ScreenUtil.getCachedScreenHeight() - DensityUtil.dpToPxApp(100f)
    }

    override fun initView() {

        mDatabind.keywordEditText.setSearchDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.flower_search))
        memberAdapter.showJieZhi = true
        mDatabind.recyclerView.adapter = memberAdapter
        memberAdapter.setOnItemClickListener { _, _, position ->
            val familyMember = memberAdapter.data[position]
            onItemClick(familyMember)
            // The caller's callback runs before the dialog is dismissed.
            dismiss()
        }

        mDatabind.keywordEditText.textChanges {
            // Clearing the keyword goes back to page 1 of the full list. Any non-empty text starts
            // a search on every change, and the send action below repeats that search.
            if (it.isEmpty()) {
                reload()
            } else {
                viewModel.searchMentionMember(familyNo, it)
            }
        }
        mDatabind.keywordEditText.onSendActionListener {
            viewModel.searchMentionMember(familyNo, it)
        }

        //加载更多
        memberAdapter.setOnLoadMoreListener({
            loadNextPage()
        }, mDatabind.recyclerView)

        mDatabind.recyclerView.hideSoftInputWhenOnTouch(mDatabind.keywordEditText, requireActivity())

    }

    override fun initData() {
        //第一次数据
        resetPage()
        viewModel.getMentionMembers(familyNo, page, size)
        //监听数据
        viewModel.mentionMembers.observe(this) { baseResult ->
            if (baseResult.success) {
                val members = baseResult.data?.list ?: emptyList<FamilyMember>()
                // page is DEFAULT_PAGE on the first load and after reload, so the list is replaced
                // then. Every later page is appended.
                if(page== DEFAULT_PAGE){
                    memberAdapter.setNewData(members)
                }else{
                    memberAdapter.addData(members)
                }
                // Load-more stops only when isOver is true. Missing data counts as not finished.
                if (baseResult.data?.isOver == true) {
                    memberAdapter.loadMoreEnd(true)
                } else {
                    memberAdapter.loadMoreComplete()
                }
            } else {
                // This undoes the increment from loadNextPage. For example, if the request for
                // page 3 fails, page goes back to 2, so the next load-more asks for page 3 again.
                page--
                memberAdapter.loadMoreFail()
            }
        }

        viewModel.searchMentionMembers.observe(this) { list ->
            memberAdapter.setNewData(list)
            // Search results come as one list without pages, so load-more is switched off. The
            // empty view is set afterwards so that an empty result shows the placeholder.
            memberAdapter.loadMoreEnd(true)
            setEmptyView()
        }
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun setWindowGravity(): Int {
        return Gravity.BOTTOM
    }

    companion object {
        private const val DEFAULT_PAGE = 1
        private const val DEFAULT_SIZE = 30
    }
}

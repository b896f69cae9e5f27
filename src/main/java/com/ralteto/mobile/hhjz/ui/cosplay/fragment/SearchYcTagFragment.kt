/*
 * A fragment that searches tags by typed text, pages the results into a list and lets the user
 * follow a tag by tapping it. Typing, the keyboard action and taps on history tags each reset the
 * page to 1 and request a refreshed search, while scrolling to the end raises the page and asks
 * for more. The view model's search result replaces or appends list data by its refresh flag. Its
 * follow result updates the tapped row and posts an event. The tapped item stays in selectItem
 * between the tap and that result.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import app.crypto.changeVisible
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentSearchYcTagBinding
import com.ralteto.mobile.hhjz.event.FollowUnFollowYcTagEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchYcTagAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcTagBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcTagBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.helper.CosDialogHelper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.hideSoftInputOnScroll
import com.ralteto.mobile.hhjz.utils.KeyboardUtils

class SearchYcTagFragment : BaseDbFragment<FragmentSearchYcTagBinding>() {
    companion object {
        private const val DEFAULT_PAGE = 1
        private const val DEFAULT_SIZE = 30
        fun newInstance(): SearchYcTagFragment {
            val args = Bundle()
            val fragment = SearchYcTagFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel by viewModels<YcViewModel>()
    /**
     * Set on every tap; the follow observer reads it later to find which row changed.
     */
    private var selectItem: SearchYcTagBean? = null
    private var page: Int = DEFAULT_PAGE
    private var size: Int = DEFAULT_SIZE
    val adapter = SearchYcTagAdapter()

    override fun createObserver() {
        viewModel.followTag.observe(this) {
            if (it.isSuccess) {
                ToastUtils.show("关注成功")
                // Rows are matched by id, so every row sharing the selected tag's id is updated
                // and redrawn.
                adapter.data.forEachIndexed { index, searchYcTagBean ->
                    if (selectItem != null && selectItem!!.id == searchYcTagBean.id) {
                        // Flip the follow state of the tag that was clicked
                        searchYcTagBean.follow = if (selectItem!!.isFollowed) 0 else 1
                        adapter.notifyItemChanged(index)
                    }
                }
                // Posts true with the tag id so listeners elsewhere can mark the tag as followed.
                EventBusHelper.postEvent(FollowUnFollowYcTagEvent(true, selectItem!!.id))
            } else {
                CosDialogHelper.commonDialog(requireContext(), childFragmentManager, it)
            }
        }
        viewModel.searchFollowTags.observe(this) {
            if (it.success) {
                val hotTags: SearchYcTagBeanWrapper? = it.data
                // The refresh flag comes from the request: a new query (true) replaces the list, a
                // load-more call (false) appends to it.
                if (it.isRefresh) {
                    hotTags?.list?.let { list -> adapter.setNewData(list) }
                } else {
                    hotTags?.list?.let { list -> adapter.addData(list) }
                }
                // When the server reports no more pages, load-more is ended and no further pages
                // are requested.
                if (hotTags?.isOver == true) {
                    adapter.loadMoreEnd(true)
                } else{
                    adapter.loadMoreComplete()
                }
                setEmptyView()
            } else {
                // Undoes the page++ from load-more so a retry asks for the same page, e.g. a
                // failed page 3 drops back to 2 and the next scroll requests 3 again; page never
                // falls below 1.
                if (page > DEFAULT_PAGE) page--
                adapter.loadMoreFail()
            }
        }
    }

    override fun initData() {
        super.initData()
        setHistoryTag()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        mDatabind.fragment = this
        setStatusBarTopMargin(mDatabind.inputContainer)
        // Returning false leaves the touch to the input's normal handling; only the cursor is made
        // visible on press.
        mDatabind.searchInput.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                mDatabind.searchInput.isCursorVisible = true
            }
            return@setOnTouchListener false
        }
        mDatabind.recyclerView.hideSoftInputOnScroll()

        adapter.setOnLoadMoreListener({
            page++
            viewModel.searchYcTagList(mDatabind.searchInput.text.toString(), false, page, size)
        }, mDatabind.recyclerView)
        // An already-followed tag only shows a toast, so followTag is reached only with true as
        // its last argument.
        adapter.onItemClick { _, _, position ->
            val item: SearchYcTagBean = adapter.data[position]
            selectItem = item
            if (item.isFollowed) {
                ToastUtils.show("你已关注")
            } else {
                viewModel.followTag(item.id, item.name, !item.isFollowed)
            }
        }
        // Shows the keyboard 200 ms after view setup instead of at once.
        runDelayed(200) {
            KeyboardUtils.showKeyBoard(mDatabind.searchInput)
        }
    }

    fun onEditorAction(text: String) {
        page = DEFAULT_PAGE
        mDatabind.historyTagView.saveHistory(text)
        viewModel.searchYcTagList(text, true, page, size)
    }

    fun onTextChanged(text: String) {
        mDatabind.historyTagView.showHistory(text.isEmpty())

        mDatabind.recyclerView.changeVisible(text.isNotEmpty())
        page = DEFAULT_PAGE
        // Empty text clears the list instead of searching, while the history view is shown again
        // above.
        if (text.isEmpty()) {
            adapter.setNewData(null)
        } else {
            viewModel.searchYcTagList(text, true, page, size)
        }
    }

    fun onCancel(view: View) {
        KeyboardUtils.hideKeyboard(view)
        this.navigateUp()
    }


    private fun setEmptyView() {
        val emptyView =
            layoutInflater.inflate(R.layout.empty_follow_tag, mDatabind.recyclerView.parent as ViewGroup, false)
        emptyView.findViewById<TextView>(com.ralteto.mobile.hhjz.library.R.id.tvContent).text = "没有符合搜索条件的结果，换个关键词试试吧"
        adapter.setEmptyView(emptyView)
    }

    private fun setHistoryTag() {
        // History is stored under this key; at start history is shown and the result list hidden
        // until text is entered.
        mDatabind.historyTagView.setTagKey("yc_tag")
        mDatabind.historyTagView.showHistory(true)
        mDatabind.recyclerView.changeVisible(false)
        mDatabind.historyTagView.setOnTagClick {
            mDatabind.historyTagView.saveHistory(it)
            // Filling the input with the tag moves the cursor to its end before the search for it
            // is sent.
            mDatabind.searchInput.setText(it)
            mDatabind.searchInput.setSelection(it.length)
            page = DEFAULT_PAGE
            viewModel.searchYcTagList(it, true, page, size)
        }
    }
}

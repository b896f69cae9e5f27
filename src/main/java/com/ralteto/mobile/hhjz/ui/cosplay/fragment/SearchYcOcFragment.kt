/*
 * Searches a list of users in one of two modes, chosen by the integer argument, where the value 1
 * is the mode isOc tests for. While the query is empty it shows tag history; otherwise it shows a
 * paged RecyclerView. Text changes, editor actions and tag clicks each reset paging to the first
 * page and request a search through OcViewModel, while load-more advances the page and reuses
 * currentInput. Results come back through the ocSearchInfo LiveData and either replace or extend
 * the adapter data depending on page. Follow toggles store the tapped item in followUnfollowItem
 * so onFollowResponse can flip its row, and EventBus follow events, registered in initView and
 * unregistered in onDestroy, flip rows as well.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import com.ralteto.mobile.hhjz.ui.cosplay.widget.navigateUp
import app.crypto.changeVisible
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.viewModels
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.databinding.FragmentSearchOcBinding
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseDbFragment
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.mvvm.binding.onItemChildClick
import com.ralteto.mobile.hhjz.mvvm.binding.onItemClick
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SearchOcAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfoWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.OcViewModel
import com.ralteto.mobile.hhjz.ui.cosplay.widget.hideSoftInputOnScroll
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import org.greenrobot.eventbus.Subscribe

/**
 * 搜索用户
 */
class SearchYcOcFragment: BaseDbFragment<FragmentSearchOcBinding>() {

    companion object {
        const val SEARCH_TYPE = "search_type"
        const val DEFAULT_PAGE = 1
        const val DEFAULT_SIZE = 30
        /**
         * The type is stored under SEARCH_TYPE, and initData reads it back from the arguments.
         */
        fun newInstance(type: Int = 0): SearchYcOcFragment {
            val bundle = Bundle()
            bundle.putInt(SEARCH_TYPE, type)
            val fragment = SearchYcOcFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    val adapter: SearchOcAdapter = SearchOcAdapter()
    /**
     * 1 selects the mode checked by isOc; any other value, including the default 0, selects the
     * other mode.
     */
    private var searchType: Int = 0

    /**
     * Pages count from 1. It is reset to DEFAULT_PAGE for each new query, incremented by
     * onLoadMore and decremented when a request fails.
     */
    private var page = DEFAULT_PAGE
    private val size = DEFAULT_SIZE

    /**
     * Holds the query of the current search, so that later pages are requested with the same text
     * as page 1.
     */
    private var currentInput = ""

    private val viewModel by viewModels<OcViewModel>()

    override fun getResId(): Int {
        return R.layout.fragment_search_yc_star
    }

    override fun createObserver() {
        viewModel.followUnfollow.observe(this) {
            onFollowResponse(it)
        }

        viewModel.ocSearchInfo.observe(this) {
            onSearchResult(it)
        }
    }

    override fun initData() {
        super.initData()
        // Falls back to 0 when arguments are missing, and getInt also gives 0 when the key is
        // absent.
        searchType = arguments?.getInt(SEARCH_TYPE) ?: 0
        // This must run after searchType is set, because setupTags picks the history key from
        // isOc.
        setupTags()
        adapter.setIsOc(isOc())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        EventBusHelper.registerIfNotRegistered(this)

        mDatabind.fragment = this

        setStatusBarTopMargin(mDatabind.rlInput)
        runDelayed(200L) {
            showKeyboard()
        }

        /*desc 编辑的时候光标不隐藏*/
        mDatabind.etKey.setOnTouchListener { v, event ->
            edit(v, event)
        }

        mDatabind.recyclerView.hideSoftInputOnScroll()

        adapter.setOnLoadMoreListener({
            onLoadMore()
        }, mDatabind.recyclerView)

        //desc 点击进入主页
        adapter.onItemClick { _, _, position ->
            val item = adapter.data[position]
            if (isOc()) {
                OCosplayMainPageActivity.routeActivity(requireContext(), item.ocId)
            } else {
                YCosplayMainPageActivity.routeActivity(requireContext(), item.ycId)
            }
        }

        // The item is stored before any request so onFollowResponse can find its row later. For a
        // followed item, the unfollow request is sent only after the dialog is confirmed.
        adapter.onItemChildClick { _, _, position ->
            val item = adapter.data[position]
            viewModel.followUnfollowItem.set(item)
            if (item.isFollowed) {
                val dialog = TipDialog()
                dialog.setTitle("提示")
                dialog.setMessage("是否取消关注？")
                dialog.setNegativeText("取消", true)
                dialog.setPositiveText("取消关注", true)
                dialog.setConfirmListener {
                    viewModel.followUnfollow(item.getId(isOc()), searchType, false)
                }
                dialog.show(childFragmentManager, "addFriendCpConfirm")
            } else {
                viewModel.followUnfollow(item.getId(isOc()), searchType, true)
            }
        }
    }

    /**
     * Unlike onTextChanged, a submitted query is also saved to the tag history.
     */
    fun onEditorAction(text: String) {
        mDatabind.tagView.saveHistory(text)

        page = DEFAULT_PAGE
        currentInput = text
        viewModel.searchYcOcList(text, searchType, page, size)
    }

    fun onTextChanged(text: String) {
        mDatabind.tagView.showHistory(text.isEmpty())
        mDatabind.recyclerView.changeVisible(text.isNotEmpty())
        // Empty text clears the adapter so that stale results are not shown when the list becomes
        // visible again.
        if (text.isEmpty()) {
            adapter.setNewData(null)
        } else {
            page = DEFAULT_PAGE
            currentInput = text
            viewModel.searchYcOcList(text, searchType, page, size)
        }
    }

    @Subscribe
    fun followOcYcEvent(event: FollowUserEvent) {
        // Only cos events act here. A row matches if either its ocId or its ycId equals snuid, and
        // every matching row is updated, not just the first.
        adapter.data.forEachIndexed { index, item ->
            if (event.isCos()) {
                if (item.ocId == event.snuid || item.ycId == event.snuid) {
                    if (event.isFollow) {
                        item.setFollow()
                    } else {
                        item.setUnFollow()
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun onFollowResponse(response: FollowResponse) {
        // The toast follows the response's own state, while the row is flipped according to the
        // stored item's state from before the request.
        if (response.isFollowed()) ToastUtils.showShort("已关注") else ToastUtils.showShort("已取消")
        val item = viewModel.followUnfollowItem.get() ?: return
        // Stops at the first row whose id matches in the current mode. For example, if the stored
        // item was followed, that row is set to unfollowed.
        adapter.data.forEachIndexed { index, cur ->
            if (cur.getId(isOc()) == item.getId(isOc())) {
                if (item.isFollowed) {
                    cur.setUnFollow()
                } else {
                    cur.setFollow()
                }
                adapter.notifyItemChanged(index)
                return
            }
        }
    }

    fun onCancel(view: View) {
        KeyboardUtils.hideSoftInput(view)
        navigateUp()
    }

    private fun showKeyboard() {
        KeyboardUtils.showSoftInput(mDatabind.etKey)
    }

    private fun edit(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            mDatabind.etKey.isCursorVisible = true
        }
        // Returning false lets the EditText still handle the touch in its usual way.
        return false
    }

    private fun onLoadMore() {
        page++
        viewModel.searchYcOcList(currentInput, searchType, page, size)
    }

    private fun onSearchResult(state: BaseViewModel.UiState<YcOcSearchInfoWrapper>) {
        if (state.success) {
            state.data?.list?.let {
                // Page 1 replaces the data so a new query does not append to earlier results. A
                // null list leaves the data as it is, but the load-more state is still updated.
                if (page == DEFAULT_PAGE) {
                    adapter.setNewData(it)
                } else {
                    adapter.addData(it)
                }
            }
            if (state.data?.isOver == true) {
                adapter.loadMoreEnd(true)
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            // Rolls the page back so the next load-more retries it. For example, if page 3 fails,
            // page returns to 2 and the next onLoadMore requests 3 again.
            page--
            adapter.loadMoreFail()
        }
        // Runs after every result, inflating a fresh empty view and setting it on the adapter each
        // time.
        showEmptyView()
    }

    /**
     * 显示空白页
     */
    @SuppressLint("InflateParams")
    private fun showEmptyView() {
        val view = layoutInflater.inflate(R.layout.empty_family_search, null)
        adapter.setEmptyView(view)
    }

    private fun setupTags() {
        // Separate keys keep a separate search history for each mode.
        val tagKey = if (isOc()) "oc" else "yc"
        mDatabind.tagView.setTagKey(tagKey)
        mDatabind.tagView.showHistory(true)
        mDatabind.recyclerView.changeVisible(false)
        // A tag fills the field with the cursor at its end, then searches page 1 directly rather
        // than waiting for a text change.
        mDatabind.tagView.setOnTagClick {
            mDatabind.tagView.saveHistory(it)
            mDatabind.etKey.setText(it)
            mDatabind.etKey.setSelection(it.length)

            page = DEFAULT_PAGE
            currentInput = it
            viewModel.searchYcOcList(it, searchType, page, size)
        }
    }

    private fun isOc() = searchType == 1

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerIfNotRegistered in initView.
        EventBusHelper.unregister(this)
    }
}

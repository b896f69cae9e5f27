/*
 * Shows a paged list of comments for one user, whose id comes from the user_id argument. mainLogic
 * requests page 1 and observes the comment view model; each result replaces the adapter data on
 * page 1 (also after pull-to-refresh) or appends to it on load-more, with the shared page counter
 * deciding which. The title shows the running count, and the send button appears only when the
 * response allows commenting. Item clicks either open a settings dialog whose callbacks edit the
 * list in place, or fetch an id whose observed result opens that user's main page.
 */
package com.ralteto.mobile.hhjz.ui.virtual.comment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import kotlinx.android.synthetic.main.fragment_im_comment_list.*

class IMCommentListFragment : BaseFragment() {

    companion object {

        /**
         * mainLogic reads the id back from the user_id argument; a fragment built without it
         * queries with an empty id.
         */
        fun newInstance(userId: String) = IMCommentListFragment().apply {
            arguments = Bundle().apply {
                putString("user_id", userId)
            }
        }
    }

    private var userId: String = ""
    // Page of the last request: reset to 1 for a refresh, raised before a load-more and lowered
    // again on failure, so onCommentListLoaded can tell replace from append.
    private var page = 1
    // A response shorter than this ends load-more.
    private val size = 30
    private val imCommentListAdapter = IMCommentListAdapter()

    private val imCommentViewModel: IMCommentViewModel by lazy {
        ViewModelProvider(this).get(IMCommentViewModel::class.java)
    }

    private val conversationViewModel: ConversationViewModel by lazy {
        ViewModelProvider(this).get(ConversationViewModel::class.java)
    }

    override fun getResId(): Int = R.layout.fragment_im_comment_list

    private fun updateTitle(title: String) {
        setTitle(title)
    }

    // Moves the current user's own comment to the top of the list
    private fun moveOwnCommentToTop(list: MutableList<IMComment>): MutableList<IMComment> {
        // Only the first match is moved. With A, B (own), C the result is B, A, C. On later pages
        // the own comment goes to the top of that page's batch, not the whole list.
        val myComment = list.find { it.userId == CurrentUser.getUserId().toString() }
        myComment?.let {
            list.remove(it)
            list.add(0, it)
        }
        return list
    }

    override fun initView(view: View?) {
        applyCommonBgTopMargin()
        setTitle("评论")
        setSaveVisible(false)

        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout.setOnRefreshListener {
            refreshComments()
        }

        // 设置 RecyclerView 和适配器
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = imCommentListAdapter

        // 设置空视图和加载更多
        val emptyView = layoutInflater.inflate(R.layout.empty_im_comment, null)
        imCommentListAdapter.emptyView = emptyView
        imCommentListAdapter.setOnLoadMoreListener(
            {
                loadMoreComments()
            }, recyclerView
        )

        // 设置 item 子点击事件
        imCommentListAdapter.setOnItemChildClickListener { adapter, view, position ->
            onCommentChildClick(adapter, view, position)
        }

        tvSendComment.click {
            IMCommentDialog(userId).show(childFragmentManager, "IMCommentDialog")
        }
    }

    override fun mainLogic() {
        userId = arguments?.getString("user_id") ?: ""
        // Tells the adapter whether the viewer is looking at their own comment list.
        imCommentListAdapter.isClerkSelf = userId == CurrentUser.getUserId().toString()
        page = 1
        imCommentViewModel.getIMCommentList(userId, page, size)

        // The single observer receives results for refreshes and load-more alike, so the page
        // value at arrival time picks how the result is applied.
        imCommentViewModel.getImCommentList().observe(this) {
            onCommentListLoaded(it)
        }

        conversationViewModel.snuidData.observe(this) {
            openUserProfile(it)
        }
    }

    private fun refreshComments() {
        page = 1
        imCommentViewModel.getIMCommentList(userId, page, size)
    }

    private fun loadMoreComments() {
        // Incremented before the request; a failed result undoes it so the next load-more asks for
        // the same page.
        page++
        imCommentViewModel.getIMCommentList(userId, page, size)
    }

    private fun onCommentChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as IMComment?
        when (view.id) {
            R.id.tvDeleteComment -> {
                val dialog = IMCommentSettingDialog().apply {
                    setDelete{
                        // The comment is found by equality in the current data, so if it is no
                        // longer there nothing changes.
                        val pos = imCommentListAdapter.data.indexOf(it)
                        if (pos != -1) {
                            imCommentListAdapter.data.removeAt(pos)
                            imCommentListAdapter.notifyItemRemoved(pos)
                            // The title count follows the shown list size after each removal.
                            updateTitle("${imCommentListAdapter.data.size}条评论")
                        }
                    }
                    setSign {
                        val pos = imCommentListAdapter.data.indexOf(it)
                        if (pos != -1) {
                            // Replaces the entry with the object the dialog hands back, keeping
                            // its position.
                            imCommentListAdapter.data[pos] = it
                            imCommentListAdapter.notifyItemChanged(pos)
                        }
                    }
                    setImComment(item)
                }
                dialog.show(childFragmentManager, "IMCommentSettingDialog")
            }

            R.id.imgHead, R.id.tvUserName -> {
                val imComment = item ?: return
                // Anonymous comments never open a profile.
                if (imComment.isAnonymous) return
                // The answer arrives through the snuidData observer set in mainLogic, which opens
                // the page.
                conversationViewModel.getUserSnuid(imComment.userId)
            }
        }
    }

    private fun onCommentListLoaded(uiModel: BaseViewModel.BaseUiModel<IMCommentWrapper>) {
        if (uiModel.isSuccess) {
            val list = uiModel.data?.list?.toMutableList() ?: ArrayList()
            // On page 1 the count is the new list size; otherwise existing plus new, e.g. 30 shown
            // and 12 received gives 42.
            setTitle("${if (page == 1) list.size else imCommentListAdapter.data.size + list.size}条评论")
            tvSendComment.visibility = if (uiModel.data?.canComment == true) View.VISIBLE else View.GONE
            if (page == 1) {
                imCommentListAdapter.setNewData(moveOwnCommentToTop(list))
            } else {
                imCommentListAdapter.addData(moveOwnCommentToTop(list))
            }
            // With size 30, receiving 12 items means no further page, so load-more ends; exactly
            // 30 keeps it enabled.
            if (uiModel.data!!.list.size < size) {
                imCommentListAdapter.loadMoreEnd(true)
            } else {
                imCommentListAdapter.loadMoreComplete()
            }
        } else {
            // Never drops below 1, so a failed refresh leaves page at 1.
            if (page > 1) page--
            imCommentListAdapter.loadMoreFail()
        }
        // The refresh spinner is cleared after both success and failure.
        swipeRefreshLayout.isRefreshing = false
    }

    private fun openUserProfile(sunid: ImSunid) {
        SquareMainPageActivity.start(requireContext(), sunid.userId.toInt(), sunid.snuid)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

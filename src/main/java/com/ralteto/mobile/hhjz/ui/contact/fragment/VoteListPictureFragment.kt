/*
 * Shows a contact's image and GIF chat logs in a three-column grid that loads one page at a time,
 * with the contact read from the fragment arguments. initView must run before mainLogic, because
 * mainLogic writes to hintView and starts the first request, and the load-more listener needs
 * chatListView. The presenter fetches pages and answers through loadChatLogSuccess or
 * loadChatLogFailed. Those callbacks change the shared chatLogs list that the adapter displays,
 * together with currentPage and hasMoreData. Tapping an item turns its JSON value into a link
 * event or a photo-viewer event posted on the event bus.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.ReplyGif
import com.ralteto.mobile.hhjz.bean.ReplyImage
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.contact.event.OpenLinkEvent
import com.ralteto.mobile.hhjz.ui.contact.event.OpenPhotoViewEvent
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.adapter.VoteListPictureAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatImagesWrapper
import com.ralteto.mobile.hhjz.ui.contact.contract.VoteListContract
import com.ralteto.mobile.hhjz.ui.contact.presenter.VoteListPicturePresenter
import com.ralteto.mobile.hhjz.utils.RoleTextUtil
import java.util.ArrayList

class VoteListPictureFragment : MvpBaseFragment<VoteListContract.IVoteListPicturePresenter>(), VoteListContract.IVotePictureView {
    private lateinit var chatListView: RecyclerView
    private lateinit var hintView: TextView

    private lateinit var contactCur: UStar
    private var currentPage = 0
    private val chatLogs: ArrayList<ChatLog> = arrayListOf()
    /**
     * The adapter is built on this same list object, so callbacks change chatLogs in place and
     * then notify the adapter rather than handing it a new list.
     */
    private val pictureAdapter: VoteListPictureAdapter = VoteListPictureAdapter(chatLogs)
    private var hasMoreData: Boolean = true
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog() }
    override fun getPresenterImpl(): VoteListContract.IVoteListPicturePresenter = VoteListPicturePresenter()

    override fun showLoadingLayout() {
        // Checking first keeps overlapping requests from showing the dialog twice under the same
        // tag.
        if (loadingDialog.isDialogShowing) {
            return
        }
        loadingDialog.show(childFragmentManager, TAG)
    }

    override fun loadChatLogSuccess(
        isLoadMore: Boolean, data: ChatImagesWrapper) {
        // The response sets the next page to request and whether more pages remain.
        currentPage = data.nextPage
        hasMoreData = !data.isOver
        if (isLoadMore) {
            if (hasMoreData) {
                pictureAdapter.loadMoreComplete()
            } else {
                pictureAdapter.loadMoreEnd()
            }
        } else {
            // A refresh replaces the list, while a load-more appends to it.
            chatLogs.clear()
        }
        chatLogs.addAll(data.chatLogs)
        pictureAdapter.notifyDataSetChanged()

    }

    override fun hideLoadingLayout() {
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }

    }

    override fun initView(view: View) {
        chatListView = findView(R.id.chatListView)
        chatLogs.clear()
        chatListView.layoutManager = GridLayoutManager(context, 3)

        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_vote_empty, null)

        hintView = emptyView.findViewById(R.id.hintView)


        pictureAdapter.setEmptyView(emptyView)
        pictureAdapter.bindToRecyclerView(chatListView)
        // This keeps the adapter from firing load-more while the first page does not yet fill the
        // screen.
        pictureAdapter.disableLoadMoreIfNotFullPage()

        initListener()
    }

    private fun initListener() {
        pictureAdapter.setOnLoadMoreListener({
            if (hasMoreData) {
                // The trailing true marks the request as load-more, so the success callback
                // appends and updates the footer state.
                presenter.getChatLogsByLimit(contactCur, currentPage, DEFAULT_PICTURE_LIMIT_SIZE, true)
            } else {
                //没有更多数据了
                pictureAdapter.loadMoreEnd()
            }
        }, chatListView)
        pictureAdapter.setOnItemClickListener { adapter, _, position ->
            if (position < 0 || position >= chatLogs.size) {
                return@setOnItemClickListener
            }
            val chatLog = chatLogs[position]
            // Only the "image" and "gif" types react to a tap, and any other type does nothing.
            if (chatLog.isImage()) {
                when (chatLog.type) {
                    "image" -> {
                        val replyImage = JsonUtils.fromJson(chatLog.value, ReplyImage::class.java)
                        // An image flagged as a link opens the link, and any other image opens the
                        // photo viewer at its img_src.
                        if (replyImage.isLink()) {
                            EventBusHelper.postEvent(OpenLinkEvent(chatLog))
                        } else {
                            EventBusHelper.postEvent(OpenPhotoViewEvent(replyImage.img_src, chatLog))
                        }
                    }
                    "gif" -> {
                        val replyGif = JsonUtils.fromJson(chatLog.value, ReplyGif::class.java)
                        EventBusHelper.postEvent(OpenPhotoViewEvent(replyGif.img_src, chatLog))
                    }
                }
            }
        }
    }

    /**
     * This returns false when the argument is missing or is not a UStar, and contactCur then stays
     * uninitialized.
     */
    private fun parseIntentParams(): Boolean {
        val contact = arguments?.getSerializable("extra_contact")
        val star = if (contact is UStar) {
            contact
        } else {
            null
        }
        if (star != null) {
            contactCur = star
            return true
        }
        return false
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy while the child fragment manager is still
        // usable.
        if (loadingDialog.isDialogShowing) {
            loadingDialog.dismiss()
        }
        super.onDestroy()
    }

    private fun refreshLayout() {
        currentPage = 0
        // Resets to page 0 and leaves out the load-more flag, so the success callback clears the
        // list before adding the new rows.
        presenter.getChatLogsByLimit(contactCur, currentPage, DEFAULT_PICTURE_LIMIT_SIZE)
    }

    override fun loadChatLogFailed(isLoadMore: Boolean, message: String) {
        ToastUtils.show(message)
        // Only load-more needs its footer reset so it can be retried, and a failed refresh only
        // shows the toast.
        if (isLoadMore) {
            pictureAdapter.loadMoreComplete()
        }
    }

    override fun mainLogic() {
        // Without a valid contact no request is made and the empty-view hint keeps its layout
        // text.
        if (!parseIntentParams()) {
            ToastUtils.show("参数错误")
            return
        }
        hintView.text = RoleTextUtil.getInstance().getHurtMessage(contactCur.role_id)
        refreshLayout()
    }

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun getResId(): Int = R.layout.fragment_vote_sub_picture

    companion object {

        /**
         * Every request asks for 30 chat logs per page.
         */
        private const val DEFAULT_PICTURE_LIMIT_SIZE = 30
        private val TAG = VoteListPictureFragment::class.java.simpleName

        fun newInstance(contact: UStar): VoteListPictureFragment {
            val fragment = VoteListPictureFragment()
            val bundle = Bundle()
            // The key matches the one parseIntentParams reads.
            bundle.putSerializable("extra_contact",contact)
            fragment.arguments = bundle
            return fragment
        }

    }
}

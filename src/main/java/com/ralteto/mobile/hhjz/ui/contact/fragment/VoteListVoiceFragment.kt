/*
 * Shows a contact's voice vote list as a paged RecyclerView and keeps it in step with EventBus
 * events. After initView wires the list, adapter, decoration and scroll listener, mainLogic reads
 * the contact from the arguments and asks the presenter for page 0. The presenter answers through
 * loadChatLogsSuccess or loadChatLogsFailed, and scrolling near the end requests the next page.
 * chatBatchList is the single list shared by the adapter, the time-axis decoration and the cyclic
 * audio helper, so it is changed in place and followed by adapter notifications. isFragmentShowing
 * decides whether an instance handles playback and vote taps or only mirrors like state posted by
 * a visible instance.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ChatLogEvent2
import com.ralteto.mobile.hhjz.event.ChatLogHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.adapter.VoteListAllAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatch
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatchLimitWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatLogBatchItem
import com.ralteto.mobile.hhjz.ui.contact.bean.TimeAxisOver
import com.ralteto.mobile.hhjz.ui.contact.contract.VoteListContract
import com.ralteto.mobile.hhjz.ui.contact.event.ContactChatEvent
import com.ralteto.mobile.hhjz.ui.contact.event.CyclePlayAudioEvent
import com.ralteto.mobile.hhjz.ui.contact.event.StopAudioEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SwitchVoteStateEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SyncVoteStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.presenter.VoteListVoicePresenter
import com.ralteto.mobile.hhjz.ui.contact.utils.CyclePlayAudioHelper
import com.ralteto.mobile.hhjz.ui.contact.widget.AutoLoadMoreScrollListener
import com.ralteto.mobile.hhjz.ui.contact.widget.TimeAxisItemDecoration
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartLikePopup
import com.ralteto.mobile.hhjz.utils.RoleTextUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @desc 语音投票列表
 */
class VoteListVoiceFragment : MvpBaseFragment<VoteListContract.IVoteListVoicePresenter>(), VoteListContract.IVoteVoiceView {

    companion object {

        private val TAG = VoteListVoiceFragment::class.java.simpleName

        /**
         * Builds the fragment with the contact stored under "extra_contact", the same key
         * parseIntentParams reads back; a fragment made without this factory ends in the
         * parameter-error path of mainLogic.
         */
        fun newInstance(contact: UStar): VoteListVoiceFragment {
            val fragment = VoteListVoiceFragment()
            val args = Bundle()
            args.putSerializable("extra_contact", contact)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var contactCur: UStar
    private lateinit var chatListView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var hintView: TextView
    /**
     * Page index sent with the next load-more request; it is reset to 0 on refresh and replaced by
     * the model's nextPage after each successful load.
     */
    private var currentPage = 0
    /**
     * Set by the support visibility callbacks; vote taps and playback are handled only while it is
     * true, and syncVoteStatus applies remote like changes only while it is false.
     */
    private var isFragmentShowing = false
    /**
     * Guards against overlapping requests: it is set before each presenter call and cleared in
     * both the success and the failure callback.
     */
    private var isLoading = false
    /**
     * Copied from the model's hasMore; once it is false, scrolling triggers no further requests.
     */
    private var hasMoreData: Boolean = true

    /**
     * Mutable backing list passed by reference to the adapter, the item decoration and the audio
     * helper, so it must be modified in place and never reassigned.
     */
    private val chatBatchList = ArrayList<IChatLogBatchItem>()

    private val voteListAllAdapter = VoteListAllAdapter(chatBatchList)

    /**
     * Lazy because it needs chatListView; its first use must come after initView has assigned that
     * lateinit field, or the access throws.
     */
    private val cyclePlayAudioHelper by lazy { CyclePlayAudioHelper(requireContext(), chatListView, voteListAllAdapter) }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getResId(): Int {
        return R.layout.fragment_vote_sub_voice
    }

    /**
     * Tells the audio helper whether this page is in front, so playback can follow the fragment's
     * visibility.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        isFragmentShowing = true
        cyclePlayAudioHelper.setAtForeground(true)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        isFragmentShowing = false
        cyclePlayAudioHelper.setAtForeground(false)
    }

    /**
     * Runs only on the visible instance: it posts StopAudioEvent, which makes hidden instances
     * destroy their helpers in stopCycleAudio, and then prepares cyclic playback from the tapped
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cyclePlayAudio(event: CyclePlayAudioEvent) {
        if (isFragmentShowing) {
            EventBusHelper.postEvent(StopAudioEvent())
            StatisticsHelper.trackEvent(234)
            cyclePlayAudioHelper.preparePlayAudio(chatBatchList, event.position, event.chatLog)
        }
    }

    /**
     * Any ContactChatEvent tears down cyclic playback, whether or not this page is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun destroyCycleAudio(event: ContactChatEvent) {
        cyclePlayAudioHelper.destroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun signGiftEvent(event: ChatLogEvent2) {
        event.log?.let {
            refreshItemByChatLog(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopCycleAudio(event: StopAudioEvent) {
        if (!isFragmentShowing) {
            cyclePlayAudioHelper.destroy()
        }
    }

    /**
     * Toggles a like from a tap; position must be inside chatBatchList and point at a
     * ChatLogBatch, and only the first log of that batch is used. Positions such as -1 or size,
     * and non-batch rows such as a TimeAxisOver, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchVoteStatus(event: SwitchVoteStateEvent) {
        if (!isFragmentShowing) {
            return
        }
        val targetPos = event.position
        if (targetPos >= 0 && targetPos < chatBatchList.size) {
            val item = chatBatchList[targetPos]
            when (item) {
                !is ChatLogBatch -> {
                    return
                }
            }
            val batch = item as ChatLogBatch
            val chatLog = batch.list[0]
            val view = event.voteView
            if (view is ImageView) {
                // Already liked means unlike: the icon turns gray at once and a cancel request
                // goes out. Otherwise the like request goes out and the animation runs.
                if (HelperRegistry.getChatLogHelper().hasLikedChatLog(chatLog)) {
                    view.setImageResource(R.drawable.icon_heart_gray)
                    presenter.likeChatLog("cancelLike", chatLog, targetPos, view)
                } else {
                    playHeartAnimate(targetPos, chatLog, view)
                }
            }
        }
    }

    /**
     * Mirrors a like change made on another, visible instance, which posts this event from
     * showLikeChatLogSuccess; the sender itself returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncVoteStatus(event: SyncVoteStatusEvent) {
        if (isFragmentShowing) {
            return
        }
        var targetBatch: ChatLogBatch? = null
        var targetPos = -1
        // Finds the first batch whose batchId equals the event log's batch_id; the change is
        // applied only when that batch's first log has the same uuid.
        for ((index, item) in chatBatchList.withIndex()) {
            if (item !is ChatLogBatch) {
                continue
            }
            if (item.batchId == event.chatLog.batch_id) {
                targetBatch = item
                targetPos = index
                break
            }
        }
        if (targetBatch == null || targetPos == -1) {
            return
        }
        val targetChatLog = targetBatch.list[0]
        if (targetChatLog.uuid != event.chatLog.uuid) {
            return
        }
        targetChatLog.like = event.chatLog.like
        voteListAllAdapter.notifyItemChanged(targetPos)
    }

    /**
     * Registers with EventBus before building the list, so the subscriber methods above can run as
     * soon as the view exists; onDestroyView unregisters.
     */
    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        chatListView = findView(R.id.chatListView)
        emptyView = findView(R.id.voteEmptyLayout)
        hintView = findView(R.id.hintView)

        val itemDecoration = TimeAxisItemDecoration(requireContext())
        itemDecoration.setData(chatBatchList)
        chatListView.addItemDecoration(itemDecoration)

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        chatListView.layoutManager = layoutManager
        chatListView.adapter = voteListAllAdapter
        // The adapter is both set on the RecyclerView and bound to it; the adapter may need the
        // bound view, so both steps are kept.
        voteListAllAdapter.bindToRecyclerView(chatListView)

        setupLoadMore()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unSignGiftEvent(event: ChatLogHolder) {
        event.chatLog?.let {
            refreshItemByChatLog(it)
        }
    }

    /**
     * Stops with the empty view when the contact argument is missing or not a UStar, so contactCur
     * is never read uninitialized later.
     */
    override fun mainLogic() {
        if (!parseIntentParams()) {
            ToastUtils.showShort("\u53c2\u6570\u9519\u8bef")
            showEmptyView()
            return
        }
        val textUtil = RoleTextUtil.getInstance()
        val txt = textUtil.getHurtMessage(contactCur.role_id)
        hintView.text = txt
        refreshLogsList()
    }

    /**
     * Applies one page: a fresh load replaces the list, a load-more appends to it. For example, 5
     * existing items plus 3 new ones give oldSize 5 and an insert notification for positions 5 to
     * 7.
     */
    override fun loadChatLogsSuccess(isLoadMore: Boolean, model: ChatLogBatchLimitWrapper) {
        currentPage = model.nextPage
        hasMoreData = model.hasMore
        isLoading = false
        val tmpList = model.list
        if (!isLoadMore) {
            chatBatchList.clear()
        }
        // A first page that holds nothing but a TimeAxisOver marker is dropped, so the list stays
        // empty and the empty view shows instead of a lone end marker.
        if (chatBatchList.isEmpty() && tmpList.size == 1 && tmpList[0] is TimeAxisOver) {
            tmpList.clear()
        }
        val oldSize = chatBatchList.size
        chatBatchList.addAll(tmpList)
        voteListAllAdapter.notifyItemRangeInserted(oldSize, tmpList.size)
        // Passes the grown list to the helper so that cyclic playback can continue into newly
        // loaded items.
        cyclePlayAudioHelper.updatePlayList(chatBatchList)
        if (chatBatchList.isEmpty()) {
            showEmptyView()
        }
    }

    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        cyclePlayAudioHelper.destroy()
        super.onDestroyView()
    }

    /**
     * Keeps existing rows on failure and shows the empty view only when nothing has been loaded
     * yet; clearing isLoading allows scrolling to retry.
     */
    override fun loadChatLogsFailed(isLoadMore: Boolean, message: String) {
        isLoading = false
        if (chatBatchList.isEmpty()) {
            showEmptyView()
        }
        ToastUtils.show(message)
    }

    /**
     * Posts the new like state for other instances; this instance does not change its own list
     * here.
     */
    override fun showLikeChatLogSuccess(action: String, chatLog: ChatLog, position: Int) {
        EventBusHelper.postEvent(SyncVoteStatusEvent(chatLog))
    }

    override fun getPresenterImpl(): VoteListContract.IVoteListVoicePresenter {
        return VoteListVoicePresenter()
    }

    private fun parseIntentParams(): Boolean {
        val extra = arguments?.getSerializable("extra_contact")
        if (extra is UStar) {
            contactCur = extra
            return true
        }
        return false
    }

    /**
     * The listener requests currentPage only while more data exists and no request is running,
     * then sets isLoading so repeated scroll callbacks send just one request.
     */
    private fun setupLoadMore() {
        chatListView.addOnScrollListener(object : AutoLoadMoreScrollListener(3) {
            override fun onLoadMore(recyclerView: RecyclerView) {
                if (hasMoreData && !isLoading) {
                    LogUtils.logWarn(TAG, "load more event.")
                    isLoading = true
                    presenter.loadChatLogs(contactCur, currentPage, isLoadMore = true)
                }
            }
        })
    }

    private fun showChatList() {
        emptyView.visibility = View.GONE
        chatListView.visibility = View.VISIBLE
    }

    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
        chatListView.visibility = View.GONE
    }

    /**
     * Starts from page 0 and shows the list view; the success callback later clears and refills
     * chatBatchList.
     */
    private fun refreshLogsList() {
        showChatList()
        currentPage = 0
        isLoading = true
        presenter.loadChatLogs(contactCur, currentPage)
    }

    /**
     * Refreshes every batch row that holds a log with the same chat_uuid; break leaves only the
     * inner loop, so later batches are still checked.
     */
    private fun refreshItemByChatLog(log: ChatLog) {
        val size = chatBatchList.size
        for (i in 0 until size) {
            val item = chatBatchList[i]
            when (item) {
                !is ChatLogBatch -> {
                    continue
                }
            }
            val chatLogBatch = item as ChatLogBatch
            for (chatLog in chatLogBatch.list) {
                if (chatLog.chat_uuid == log.chat_uuid) {
                    voteListAllAdapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    /**
     * The like request is sent before the popup appears; the heart icon turns selected only from
     * the popup's listener, not from the request result.
     */
    private fun playHeartAnimate(position: Int, chatLog: ChatLog, voteView: ImageView) {
        presenter.likeChatLog("like", chatLog, position, voteView)
        val heartLikePopup = HeartLikePopup(context, voteView)
        heartLikePopup.setListener { _ ->
            voteView.setImageResource(R.drawable.heart_selected_icon)
        }
        heartLikePopup.show(voteView.rootView)
    }

}

/*
 * Shows one contact's chat logs as a paged list of batches, and reacts to event-bus messages for
 * audio playback, votes and gift changes. newInstance puts the contact into the arguments.
 * initView registers on the bus and wires the list, adapter, time-axis decoration and scroll
 * listener. mainLogic reads the contact back and starts the first load. The presenter answers
 * through loadChatLogsSuccess or loadChatLogsFailed, which update the paging flags and the shared
 * chatBatchList. isFragmentShowing decides whether this instance handles playback and vote taps or
 * only syncs state posted by the showing one.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ChatLogEvent2
import com.ralteto.mobile.hhjz.event.ChatLogHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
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
import com.ralteto.mobile.hhjz.ui.contact.event.PlayWordVoiceEvent
import com.ralteto.mobile.hhjz.ui.contact.event.StopAudioEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SwitchVoteStateEvent
import com.ralteto.mobile.hhjz.ui.contact.event.SyncVoteStatusEvent
import com.ralteto.mobile.hhjz.ui.contact.presenter.VoteListAllPresenter
import com.ralteto.mobile.hhjz.ui.contact.widget.AutoLoadMoreScrollListener
import com.ralteto.mobile.hhjz.ui.contact.widget.TimeAxisItemDecoration
import com.ralteto.mobile.hhjz.ui.record.controller.ControllerManager
import com.ralteto.mobile.hhjz.ui.record.dialog.HeartLikePopup
import com.ralteto.mobile.hhjz.utils.RoleTextUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoteListAllFragment : MvpBaseFragment<VoteListContract.IVoteListAllPresenter>(),
    VoteListContract.IVoteAllView {

    /**
     * Index of the next page to request: reset to 0 by refreshLogsList and replaced by
     * model.nextPage after each successful load.
     */
    private var currentPage = 0
    /**
     * Set before every request and cleared in both presenter callbacks, so scrolling cannot start
     * a second load while one is in flight.
     */
    private var isLoading = false
    /**
     * Tracks support visibility; the event handlers below use it to split work between the visible
     * instance and hidden ones.
     */
    private var isFragmentShowing = false
    private var hasMoreData = true
    /**
     * The same list object is handed to the adapter and to the time-axis decoration; it is only
     * mutated in place, never reassigned.
     */
    private val chatBatchList = arrayListOf<IChatLogBatchItem>()
    private lateinit var chatListView: RecyclerView
    private val voteListAllAdapter = VoteListAllAdapter(chatBatchList)

    private lateinit var contactCur: UStar

    private val controllerManager by lazy {
        ControllerManager(context)
    }
    /**
     * Uses context!!, so it must first be touched while the fragment is attached; playAudio only
     * reaches it while the fragment is showing.
     */
    private val voiceAnim: AnimationDrawable by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.voice_anim) as AnimationDrawable
    }
    private val wordVoiceAnim: AnimationDrawable by lazy {
        val drawable =
            ContextCompat.getDrawable(context!!, R.drawable.anim_word_phonetic) as AnimationDrawable
        drawable
    }

    private lateinit var voteEmptyLayout: View
    private lateinit var hintView: TextView

    companion object {
        private val TAG = VoteListAllFragment::class.java.simpleName

        /**
         * The contact goes under "extra_contact", the key parseIntentParams reads back.
         */
        fun newInstance(contact: UStar): VoteListAllFragment {
            val fragment = VoteListAllFragment()
            val bundle = Bundle()
            bundle.putSerializable("extra_contact", contact)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun hideEmptyView() {
        voteEmptyLayout.visibility = View.GONE
        chatListView.visibility = View.VISIBLE
    }

    /**
     * The next page is requested only when the last response reported more data and no load is
     * running; currentPage comes from the previous success.
     */
    private fun initListener() {
        chatListView.addOnScrollListener(object :
            AutoLoadMoreScrollListener(1) {
            override fun onLoadMore(recyclerView: RecyclerView) {
                if (hasMoreData && isLoading.not()) {
                    isLoading = true
                    presenter.loadChatLogs(contactCur, currentPage, isLoadMore = true)
                }
            }
        })

    }

    /**
     * Every batch holding a log with the same chat_uuid gets its row refreshed, so a log found in
     * several batches refreshes each of those rows.
     */
    private fun notifyItemChanged(log: ChatLog) {
        for (i in chatBatchList.indices) {
            val chatItem = chatBatchList[i]
            if (chatItem !is ChatLogBatch) {
                continue
            }
            val list = chatItem.list
            list.firstOrNull { it.chat_uuid == log.chat_uuid }?.let {
                voteListAllAdapter.notifyItemChanged(i)
            }
        }
    }

    /**
     * Clearing isLoading lets a later scroll retry. The empty view appears only when nothing is
     * loaded, so a failed load-more keeps the rows already shown.
     */
    override fun loadChatLogsFailed(isLoadMore: Boolean, message: String) {
        isLoading = false
        if (chatBatchList.isEmpty()) {
            showEmptyView()
        }
        ToastUtils.showError(message)
    }

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun getResId() = R.layout.fragment_vote_sub_all

    /**
     * This instance ignores the broadcast, because syncVoteStatus returns while it is showing;
     * hidden instances copy the new like state into their own lists.
     */
    override fun showLikeChatLogSuccess(action: String, chatLog: ChatLog, position: Int) {
        EventBusHelper.postEvent(SyncVoteStatusEvent(chatLog))
    }

    /**
     * Without a contact, a toast and the empty view are shown and nothing is loaded. With one, the
     * first load is posted to run 100 ms later on the list view.
     */
    override fun mainLogic() {
        if (!parseIntentParams()) {
            ToastUtils.showToast("\u53c2\u6570\u9519\u8bef")
            showEmptyView()
            return
        }
        val role = RoleTextUtil.getInstance()
        val msg = role.getHurtMessage(contactCur.role_id)
        hintView.text = msg
        chatListView.postDelayed({
            refreshLogsList()
        }, 100)

    }

    /**
     * Returns false when the argument is missing or not a UStar. contactCur is assigned only on
     * the true path, and every later load reads it.
     */
    private fun parseIntentParams(): Boolean {
        val serializable = arguments?.getSerializable("extra_contact")
        val contact = if (serializable is UStar) {
            serializable
        } else null
        if (contact == null) {
            return false
        }
        contactCur = contact
        return true
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        isFragmentShowing = true
    }


    override fun onSupportInvisible() {
        super.onSupportInvisible()
        isFragmentShowing = false
    }

    /**
     * Unregistering here pairs with the registration in initView, so events stop arriving once the
     * views are gone; any playing audio is stopped too.
     */
    override fun onDestroyView() {
        EventBusHelper.unregister(this)
        controllerManager.stopAll()
        super.onDestroyView()
    }


    override fun getPresenterImpl(): VoteListContract.IVoteListAllPresenter {
        return VoteListAllPresenter()
    }

    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        voteEmptyLayout = findView(R.id.voteEmptyLayout)
        hintView = findView(R.id.hintView)
        chatListView = findView(R.id.chatListView)

        val timeAxisItemDecoration = TimeAxisItemDecoration(requireContext())

        timeAxisItemDecoration.setData(chatBatchList)
        chatListView.addItemDecoration(timeAxisItemDecoration)


        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        chatListView.layoutManager = layoutManager
        // The adapter's own load-more is off; paging is driven by the scroll listener set in
        // initListener.
        voteListAllAdapter.setEnableLoadMore(false)

        chatListView.adapter = voteListAllAdapter
        voteListAllAdapter.bindToRecyclerView(chatListView)

        initListener()
    }

    /**
     * Shows the list again and restarts paging from page 0, marking a load as running before the
     * request goes out.
     */
    private fun refreshLogsList() {
        hideEmptyView()
        currentPage = 0
        isLoading = true
        presenter.loadChatLogs(contactCur, currentPage)
    }

    /**
     * A refresh clears the list and redraws everything. A load-more appends: with 5 items shown
     * and 3 returned, size is 5 and rows 5 to 7 are reported as inserted.
     */
    override fun loadChatLogsSuccess(isLoadMore: Boolean, model: ChatLogBatchLimitWrapper) {
        currentPage = model.nextPage
        hasMoreData = model.hasMore
        isLoading = false
        val unitLogList = model.list
        if (!isLoadMore) {
            chatBatchList.clear()
        }
        // A lone end-of-timeline marker on an empty list counts as no data
        if (chatBatchList.isEmpty() && unitLogList.size == 1 && unitLogList[0] is TimeAxisOver) {
            unitLogList.clear()
        }
        // The count is taken before addAll because it is the start of the inserted range.
        val size = chatBatchList.size
        chatBatchList.addAll(unitLogList)
        if (isLoadMore) {
            voteListAllAdapter.notifyItemRangeInserted(size, unitLogList.size)
        } else {
            voteListAllAdapter.notifyDataSetChanged()
        }
        // Reached after either kind of load, so an empty refresh, including one holding only the
        // lone marker removed above, ends on the empty view.
        if (chatBatchList.isEmpty()) {
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        chatListView.visibility = View.GONE
        voteEmptyLayout.visibility = View.VISIBLE
    }


    /**
     * Stops all playback on any ContactChatEvent, whether or not this fragment is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun destroyAudio(event: ContactChatEvent) {
        controllerManager.stopAll()
    }

    /**
     * The showing fragment posts this just before it plays. Hidden instances stop their audio,
     * while the sender ignores its own event and keeps playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun stopAudio(event: StopAudioEvent) {
        if (!isFragmentShowing) {
            controllerManager.stopAll()
        }
    }


    /**
     * Runs only in hidden instances. It finds the first batch whose batchId matches the event's
     * log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun syncVoteStatus(event: SyncVoteStatusEvent) {
        if (isFragmentShowing) {
            return
        }
        val chatLog = event.chatLog
        var batch: ChatLogBatch? = null
        var batchPosition = -1
        for (i in chatBatchList.indices) {
            val listItem = chatBatchList[i]
            if (listItem !is ChatLogBatch) {
                continue
            }
            if (listItem.batchId == chatLog.batch_id) {
                batch = listItem
                batchPosition = i
                break
            }
        }
        batch?.also { chatBatch ->
            if (batchPosition == -1) {
                return
            }
            // Only the batch's first log is compared and updated, the same log switchVoteStatus
            // acts on.
            val firstLog = chatBatch.list[0]
            if (firstLog.uuid == chatLog.uuid) {
                firstLog.like = chatLog.like
                voteListAllAdapter.notifyItemChanged(batchPosition)
            }
        }

    }


    /**
     * Stops other instances' audio first, then plays the word audio with the word animation, only
     * while this fragment is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playWordAudio(event: PlayWordVoiceEvent) {
        if (isFragmentShowing) {
            EventBusHelper.postEvent(StopAudioEvent())
            controllerManager.playWord(event.voteView, wordVoiceAnim, event.chatLog)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playAudio(event: CyclePlayAudioEvent) {
        if (isFragmentShowing) {
            EventBusHelper.postEvent(StopAudioEvent())
            controllerManager.playVoice(event.voteView, voiceAnim, event.chatLog)
        }
    }

    /**
     * Positions outside the list, items that are not batches and views that are not an ImageView
     * are ignored. A liked log shows the gray heart at once and sends "cancelLike"; an unliked one
     * goes through playHeartAnimate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchVoteStatus(event: SwitchVoteStateEvent) {
        if (!isFragmentShowing) {
            return
        }

        val position = event.position
        if (position < 0 || position >= chatBatchList.size) {
            return
        }
        val item = chatBatchList[position]
        if (item !is ChatLogBatch) {
            return
        }
        val chatLog = item.list[0]
        val view = event.voteView
        if (view is ImageView) {
            if (HelperRegistry.getChatLogHelper().hasLikedChatLog(chatLog)) {
                view.setImageResource(R.drawable.icon_heart_gray)
                presenter.likeChatLog("cancelLike", chatLog, position, view)
            } else {
                playHeartAnimate(position, chatLog, view)
            }
        }

    }


    /**
     * Events without a log are dropped; otherwise every row holding that log is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun signGiftEvent(event: ChatLogEvent2) {
        val chatLog = event.log ?: return
        notifyItemChanged(chatLog)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unSignGiftEvent(event: ChatLogHolder) {
        val chatLog = event.chatLog ?: return
        notifyItemChanged(chatLog)
    }


    /**
     * The "like" request is sent before the popup appears. The selected heart icon is set only
     * when the popup's listener fires.
     */
    private fun playHeartAnimate(
        position: Int, chatLog: ChatLog, voteView: ImageView
    ) {
        presenter.likeChatLog("like", chatLog, position, voteView)

        val heartPopup =
            HeartLikePopup(context, voteView).apply {
                setListener { dismiss ->
                    voteView.setImageResource(R.drawable.heart_selected_icon)
                }
            }
        heartPopup.show(voteView.rootView)

    }

}

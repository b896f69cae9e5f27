/*
 * Shows the Rong IM conversation list, keeping only group conversations whose target id starts
 * with "Y" and that the cos group helper knows, and wrapping those in CosGroupConversation before
 * they reach the adapter. Each list from conversationListLiveData is stored in uiConversations,
 * but it is filtered and shown only once isLoadingFinish is set. That flag is set by the first
 * received message that is neither offline nor part of a package. That same message starts a
 * 3-second timer that clears the activity-shared showLoading flag and installs the empty view.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.conversation.ConversationViewModel
import com.ralteto.mobile.hhjz.ui.conversation.bean.ReceiveMessageWrapper
import com.ralteto.mobile.hhjz.ui.conversation.rongim.RongIMHelper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosGroupConversation
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.rong.common.RLog
import io.rong.imkit.conversationlist.ConversationListAdapter
import io.rong.imkit.conversationlist.ConversationListFragment
import io.rong.imkit.conversationlist.model.BaseUiConversation
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel
import io.rong.imkit.event.Event
import io.rong.imkit.model.NoticeContent
import io.rong.imkit.widget.refresh.constant.RefreshState
import io.rong.imlib.model.Conversation
import java.util.concurrent.TimeUnit

class CosConversationListFragment : ConversationListFragment() {

    private val TAG = CosConversationListFragment::class.java.simpleName

    /**
     * Scoped to the activity, so showLoading is shared with anything else in that activity using
     * this view model.
     */
    private val conversationViewModel: ConversationViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ConversationViewModel::class.java)
    }

    /**
     * Starts false and is set true only once, in onReceiveMessage; the list observer and the hide
     * timer both check it.
     */
    private var isLoadingFinish = false

    /**
     * Holds the latest list from conversationListLiveData; filterGroupAndSetData edits this same
     * list object in place.
     */
    private var uiConversations: MutableList<BaseUiConversation> = mutableListOf()

    private var hideLoadingTimer: Disposable? = null

    /**
     * 过滤返回当前组uiConversations中，替换所有的ChatRoom为cosplay的ChatRoom；
     */
    private fun filterGroupAndSetData() {
        RLog.d(TAG, "filterGroupAndSetData.")
        // An iterator is used so rows can be removed during the walk. Non-group rows are never
        // removed. For example, [private A, group "Y1" known to the helper, group "X2"] becomes
        // [private A, group "Y1"].
        val iterator = uiConversations.iterator()
        while (iterator.hasNext()) {
            val conversation = iterator.next()
            if (conversation.mCore?.conversationType == Conversation.ConversationType.GROUP) {
                if (conversation.mCore.targetId.startsWith("Y") == false ||
                    HelperRegistry.getCosImGroupHelper().isExist(conversation.mCore.targetId) == false
                ) {
                    iterator.remove()
                }
            }
        }

        // After the first pass every remaining group starts with "Y", so each one is swapped at
        // its own index for a CosGroupConversation built on the same core.
        for ((index, conversation) in uiConversations.withIndex()) {
            if (conversation.mCore?.conversationType == Conversation.ConversationType.GROUP) {
                if (conversation.mCore.targetId.startsWith("Y")) {
                    val cosGroupConversation = CosGroupConversation(requireContext(), conversation.mCore)
                    uiConversations[index] = cosGroupConversation
                }
            }
        }

        mAdapter.setDataCollection(uiConversations)
    }


    private fun onTargetConversationsChanged(
        targetId: String,
        list: List<*>?
    ) {
        // Only targetId is used; the list argument is ignored.
        notifyItemChanged(targetId)
    }


    private fun onReceiveMessage(wrapper: ReceiveMessageWrapper) {
        RLog.d(TAG, "onReceiveMessageLiveData:$wrapper")
        // This check ignores case, unlike the case-sensitive "Y" checks in filterGroupAndSetData.
        // A missing message or target id counts as not a group.
        val isGroup = wrapper.message?.targetId?.startsWith("Y", true) ?: false
        if (!wrapper.offline && isGroup) {
            val targetId = wrapper.message?.targetId ?: ""
            // The group list is requested only when the helper does not yet know this group. Each
            // such message adds another observer bound to the fragment's lifecycle.
            if (HelperRegistry.getCosImGroupHelper().getCosImGroup(targetId) == null) {
                conversationViewModel.getOcYcGroupList().observe(this) { onTargetConversationsChanged(targetId, it) }
            }
        }
        // Only the first live message gets past isLoadingFinish. It filters whatever list is
        // already stored and starts the hide timer.
        if (!wrapper.hasPackage && !wrapper.offline && !isLoadingFinish) {
            filterGroupAndSetData()
            isLoadingFinish = true
            startHideLoadingTimer()
        }
    }


    private fun notifyItemChanged(targetId: String) {
        // Returns early for groups the helper does not hold, so rows refresh only once the group
        // is known.
        HelperRegistry.getCosImGroupHelper().getCosImGroup(targetId)?:return

        // Every adapter row with a matching target id is refreshed, not just the first.
        mAdapter.data.forEachIndexed { index, it ->
            if (it.mCore.targetId == targetId) {
                mAdapter.notifyItemChanged(index)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun startHideLoadingTimer() {
        // After 3 seconds, if loading is still marked finished, this clears showLoading, sets the
        // empty view and redraws the whole list.
        hideLoadingTimer = Observable.timer(3L, TimeUnit.SECONDS).compose(RxSchedulers.ioMain()).subscribe {
            if (isLoadingFinish) {
                with(conversationViewModel) {
                    showLoading.value = false
                    mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the timer so its callback cannot touch the adapter after the fragment is
        // destroyed.
        hideLoadingTimer?.dispose()
    }

    override fun onResolveAdapter(): ConversationListAdapter {
        // The plain Rong adapter is stored in mAdapter, which the filtering, the timer and the row
        // refresh all write to.
        mAdapter = ConversationListAdapter()
        return mAdapter
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun subscribeUi() {
        mConversationListViewModel = ViewModelProvider(this).get(
                ConversationListViewModel::class.java)
        mConversationListViewModel.getConversationList(false, false)
        mConversationListViewModel.noticeContentLiveData.observe(viewLifecycleOwner, {
            if (mNoticeContainerView.visibility == View.GONE) {
                // While the notice bar is hidden, the update waits 4000 ms. It then reads the live
                // data's value at that moment rather than the value that was emitted.
                mHandler.postDelayed({
                    val noticeContent =
                            mConversationListViewModel.noticeContentLiveData.value
                    updateNoticeContent(noticeContent as NoticeContent)
                }, 4000)
            } else {
                updateNoticeContent(it)
            }
        })
        mConversationListViewModel.refreshEventLiveData.observe(viewLifecycleOwner, {
            val state = it.state
            if (state == RefreshState.LoadFinish) {
                mRefreshLayout.finishLoadMore()
            } else if (state == RefreshState.RefreshFinish) {
                mRefreshLayout.finishRefresh()
            }
        })
        mConversationListViewModel.conversationListLiveData.observe(viewLifecycleOwner, {
            RLog.d(TAG, "conversation list onChanged.")
            // The list is only stored until the first live message sets isLoadingFinish; after
            // that, every new list is filtered and shown at once.
            uiConversations = it
            if (isLoadingFinish) {
                with(conversationViewModel) {
                    showLoading.value = false
                    filterGroupAndSetData()
                    mAdapter.setEmptyView(R.layout.rc_conversationlist_empty_view)
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
        // Sets a value before observing, so the observer below receives this wrapper right away.
        // Its null message makes isGroup false.
        RongIMHelper.receiveMessageLiveData
            .value = ReceiveMessageWrapper(null, 0, false, false)
        RongIMHelper.receiveMessageLiveData.observe(this, {
            onReceiveMessage(it)
        })
    }


    //缓存view
    val viewCache = mutableMapOf<Int, View>()

    fun getCachedView(viewId: Int): View? {
        // Returns the cached view, or looks it up in the current view and caches any non-null
        // result. It returns null when the view is gone.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)
            ?.also { viewCache[viewId] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view hierarchy, so they are dropped here.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }


}

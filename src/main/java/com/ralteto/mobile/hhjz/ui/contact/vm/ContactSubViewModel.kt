/*
 * Builds a group's contact sub-list by joining two inputs: chat sessions passed to setChatSessions
 * and contact entries fetched by getContactSubList. getContactSubList runs the join with whatever
 * sessions are held at that moment, and setChatSessions runs it again when fetched entries are
 * still held. The join marks live sessions from a second request, sorts the sessions and posts
 * them to contactSubListResult. Pinning and deleting are separate requests whose outcomes go to
 * setTopResult and deleteResult.
 */
package com.ralteto.mobile.hhjz.ui.contact.vm

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.errorMessage
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatSession
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactSubWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.GroupSubWrapper
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactSubViewModel : BaseViewModel() {


    private val chatSessions = SingleLiveEvent<List<IChatSession>>()

    private val _contactSubListResult = SingleLiveEvent<List<IChatSession>>()

    val contactSubListResult: LiveData<List<IChatSession>>
        get() = _contactSubListResult

    /**
     * Last fetched contact entries, kept so a later setChatSessions call can run the join;
     * setChatSessions resets it to null once used.
     */
    private val contactSubData = SingleLiveEvent<ContactSubWrapper?>()

    /**
     * For each contact entry, in list order, keeps the first ChatSession it matches and writes the
     * entry's pin state, id and type onto it. A star entry matches when starAutoKid equals the
     * session id. A theater entry matches when its id as a string equals it, so theater 42 matches
     * session "42". Null sessions or entries give an empty result.
     */
    private fun filterAllChatSession(chatSessionList: List<IChatSession>?, contactSubWrapper: ContactSubWrapper?) {
        val resultList = mutableListOf<IChatSession>()

        contactSubWrapper?.list?.forEach { contactSub ->
            run loop@ {
                chatSessionList?.forEach chatLabel@{ chatSession ->
                    if (chatSession !is ChatSession) return@chatLabel
                    if ((contactSub.isStar && contactSub.starAutoKid == chatSession.id) || (contactSub.isTheater && contactSub.id.toString() == chatSession.id)) {
                        chatSession.setIsTop(contactSub.isTop)
                        chatSession.value = contactSub.id
                        chatSession.type = contactSub.type
                        resultList.add(chatSession)
                        // Leaves the run block, which stops scanning sessions for this entry and
                        // moves on to the next entry.
                        return@loop
                    }
                }
            }
        }
        // If the live request fails or returns no theaters, the matched sessions are still posted,
        // sorted but without live flags.
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.getLivingTheaterList()
            }
            if (result is MBResult.Success) {
                val livingTheaterWrapper = result.data
                if (livingTheaterWrapper != null && !livingTheaterWrapper.theaterList.isNullOrEmpty()) {
                    val sortedList = withContext(Dispatchers.IO) {
                        // Flags each matched session whose id equals a live theater id and stores
                        // that theater's liveId on it.
                        livingTheaterWrapper.theaterList.forEach { item ->
                            resultList.filterIsInstance<ChatSession>().forEach { chatSession ->
                                if (item.theaterId.toString() == chatSession.id) {
                                    chatSession.liveId = item.liveId
                                    chatSession.isLiving = true
                                }
                            }
                        }
                        resultList.sortWith(IChatSession.comparator)
                        resultList
                    }
                    _contactSubListResult.postValue(sortedList)
                    return@launchOnUI
                }
            }
            resultList.sortWith(IChatSession.comparator)
            _contactSubListResult.postValue(resultList)
        }
    }

    /**
     * Items that are not ChatSession are dropped, and the rest go through copy() before the join
     * writes pin, type and live fields onto them.
     */
    fun setChatSessions(data: List<IChatSession>) {
        Log.d("ContactSubViewModel", "setChatSessions")
        val copyChatSessions = mutableListOf<IChatSession>()
        data.forEach {
            if (it is ChatSession) {
                copyChatSessions.add(it.copy())
                Log.d("ContactSubViewModel", "it.living:${it.isLiving}")
            }
        }
        this.chatSessions.postValue(copyChatSessions)
        val contactSubValue = contactSubData.value
        val list = contactSubValue?.list
        // Runs the join only when fetched entries are held and non-empty, then resets them so the
        // next call does not join the same entries again.
        if (null != contactSubValue && !list.isNullOrEmpty()) {
            filterAllChatSession(copyChatSessions, contactSubData.value)
            contactSubData.postValue(null)
        }

    }

    private fun getChatSessions(): LiveData<List<IChatSession>> = chatSessions

    private val _setTopResult = SingleLiveEvent<String>()

    val setTopResult: LiveData<String>
        get() = _setTopResult

    /**
     * isTop is sent as its decimal string. On success personId is posted, so observers learn which
     * contact changed; on failure only a toast is shown.
     */
    fun setStarOrTheaterTop(groupId: String = "", personId: String, personType: String, isTop: Int) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.setStarOrTheaterTop(groupId, personId, personType, isTop.toString())
            }
            when (result) {
                is MBResult.Success -> {
                    _setTopResult.postValue(personId)
                }
                is MBResult.Error -> ToastUtils.showToast(result.exception.errorMessage())
            }
        }
    }

    private val _deleteResult = SingleLiveEvent<Boolean>()

    val deleteResult: LiveData<Boolean>
        get() = _deleteResult


    /**
     * The list is serialized to JSON inside the apiCall block. Success posts true, while an error
     * shows an error toast and posts nothing.
     */
    fun deleteContact(groupId: String, groupSubList: List<GroupSubWrapper.GroupSubIn>) {
        launchOnUI {
            val result = apiCall {
                val personData = JsonUtils.toJson(groupSubList)
                RetrofitManager.getInstance().commonApi.deleteContact(groupId, personData)
            }
            when (result) {
                is MBResult.Success -> {
                    _deleteResult.postValue(true)
                    Log.d(ContactSubViewModel::class.java.simpleName, "onSuccess")
                }
                is MBResult.Error -> {
                    val format = result.exception.errorMessage()
                    ToastUtils.showErrorToast(format)
                    Log.d(ContactSubViewModel::class.java.simpleName, "onError $format")
                }
            }
        }
    }

    /**
     * 请求聊天页群列表
     */
    fun getContactSubList(groupId: String) {
        Log.d("ContactSubViewModel", "getContactSubList")
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.getContactSubList(groupId)
            }
            if (result is MBResult.Success) {
                // The entries are stored before the join so a later setChatSessions can repeat it,
                // because this join posts an empty list if no sessions have been set yet.
                contactSubData.postValue(result.data)
                withContext(Dispatchers.IO) {
                    filterAllChatSession(getChatSessions().value, result.data)
                }
            } else if (result is MBResult.Error) {
                Log.d("ContactViewModel", "onError:${result.exception.message}")
            }
        }
    }

}

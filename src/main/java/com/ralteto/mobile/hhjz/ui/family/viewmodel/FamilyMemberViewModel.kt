/*
 * Loads and edits the members of a family and posts each server result into its own private
 * MutableLiveData, which is exposed as read-only LiveData. Most calls follow one path: return
 * early on a missing id, start launchOnUI, run the request through runTaskIO against extraApi,
 * then match MBResult. On Success the data is posted; on Error a toast is shown. familyMemberList
 * is a shared cache filled by getFamilyMembers and by the network path of searchFamilyMember, so
 * once either has run, later searches filter locally. The page card and sunid calls go through
 * runTaskDSL builders, and getPrivateHomeInfo uses an RxJava chain on authApi.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.databinding.ObservableArrayList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.errorMessage
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.JoinFamilyRequestWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.PrivatePageCard
import com.ralteto.mobile.hhjz.ui.family.bean.SetManagerResult
import com.ralteto.mobile.hhjz.ui.square.bean.MainPageInfoEntity
import com.ralteto.mobile.hhjz.ui.square.bean.MainPageInfoWrapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FamilyMemberViewModel : BaseViewModel() {

    /**
     * Holds the wrapper posted by getFamilyMembers; its list is the same filtered list that was
     * copied into familyMemberList.
     */
    private val familyMembersData = MutableLiveData<FamilyMemberWrapper>()
    /**
     * Unlike the other streams, failures here are posted too: UiState carries a success flag plus
     * either data or an error message, so observers can react to errors and not only see a toast.
     */
    private val mentionMembersState = MutableLiveData<UiState<FamilyMemberWrapper>>()

    private val searchMentionMembersData = MutableLiveData<List<FamilyMember>>()
    /**
     * Receives the memberId that was passed in, not the response body.
     */
    private val cancelFamilyManagerData = MutableLiveData<String>()
    private val setManagerData = MutableLiveData<SetManagerResult>()
    private val onlineMembersData = MutableLiveData<FamilyMemberWrapper>()
    /**
     * Receives the caller's own member list on success, not a server echo.
     */
    private val deleteMembersData = MutableLiveData<List<FamilyMember>>()
    private val joinFamilyRequestData = MutableLiveData<JoinFamilyRequestWrapper>()
    private val searchFamilyMemberData = MutableLiveData<List<FamilyMember>>()
    private val privateHomeInfoData = MutableLiveData<MainPageInfoEntity>()
    private val userSunidData = MutableLiveData<ImSunid>()
    private val privatePageCardData = MutableLiveData<PrivatePageCard>()

    // 查询出来的家庭所有成员
    var familyMemberList = ObservableArrayList<FamilyMember>()


    // 删除的成员列表
    val deleteMembers: LiveData<List<FamilyMember>>
        get() = deleteMembersData

    /**
     * Shares its name with the getPrivatePageCard function; it is filled by the builder from
     * getSunidByUserIdRequest.
     */
    val getPrivatePageCard: LiveData<PrivatePageCard>
        get() = privatePageCardData

    val familyMembers: LiveData<FamilyMemberWrapper>
        get() = familyMembersData

    val mentionMembers: LiveData<UiState<FamilyMemberWrapper>>
        get() = mentionMembersState

    val searchMentionMembers: LiveData<List<FamilyMember>>
        get() = searchMentionMembersData

    val searchFamilyMember: LiveData<List<FamilyMember>>
        get() = searchFamilyMemberData

    /**
     * [familyId] 家庭Id
     * [members] 删除的成员列表
     */
    fun deleteMembers(familyId: String?, members: List<FamilyMember>) {
        // A null or empty familyId returns at once: no request is made and nothing is posted, so
        // observers get no callback at all.
        if (familyId.isNullOrEmpty()) return
        launchOnUI {
            val result = runTaskIO {
                deleteMembersRequest(
                    members,
                    familyId
                )
            }
            when (result) {
                is MBResult.Success -> {
                    // Posting the input list lets the screen remove exactly the members it asked
                    // to delete; deleting A and B posts [A, B] whatever the response data holds.
                    deleteMembersData.value = members
                }

                is MBResult.Error -> {
                    ToastUtils.show("删除失败：${result.exception.errorMessage()}")
                }
            }
        }
    }

    fun getFamilyMembers(familyId: String, fromGift: Boolean = false) {
        launchOnUI {
            val result = runTaskIO { loadFamilyMembersRequest(familyId) }
            when (result) {
                is MBResult.Success -> {

                    val data=result.data


                    // The filter compares userId with CurrentUser.getUserId().toString() and
                    // writes back into data.list, so both the cache and the posted wrapper lack
                    // the current user. A null list stays null here and becomes empty only in the
                    // cache.
                    if (fromGift) {
                        //送礼进来的排除自己
                        val list= data.list?.filter {
                            it.userId!=CurrentUser.getUserId().toString()
                        }
                        data.list=list
                    }
                    // The cache is refreshed before the LiveData is posted, so an observer that
                    // reads familyMemberList in its callback sees the new list.
                    setFamilyMemberList(data.list)
                    familyMembersData.value = data
                }

                is MBResult.Error -> ToastUtils.show(result.exception.errorMessage())
            }
        }
    }

    /**
     * page and size are passed to the server unchanged; each call posts one page, replacing the
     * previous value.
     */
    fun getMentionMembers(familyId: String, page: Int, size: Int) {
        launchOnUI {
            val result = runTaskIO { loadMentionMembersRequest(familyId, page, size) }
            when (result) {
                is MBResult.Success -> {
                    mentionMembersState.value =
                        UiState(true, data = result.data)
                }

                is MBResult.Error -> {
                    // The same message feeds both the toast and the UiState, so the UI can show it
                    // again or log it.
                    val defaultErrorMsg = result.exception.errorMessage()
                    ToastUtils.show(defaultErrorMsg)
                    mentionMembersState.value =
                        UiState(false, errorMessage = defaultErrorMsg)
                }
            }
        }
    }

    val onlineMembers: LiveData<FamilyMemberWrapper>
        get() = onlineMembersData

    fun getOnlineMembers(familyId: String?) {
        // Same guard as deleteMembers: a missing id means no request and no update.
        if (familyId.isNullOrEmpty()) return
        launchOnUI {
            val result = runTaskIO { loadOnlineMembersRequest(familyId) }
            when (result) {
                is MBResult.Success -> {
                    val data = result.data
                    onlineMembersData.value = data
                }

                is MBResult.Error -> {
                    ToastUtils.show(result.exception.errorMessage().toString())
                }
            }
        }
    }

    val privateHomeInfo: LiveData<MainPageInfoEntity>
        get() = privateHomeInfoData

    fun getPrivateHomeInfo(snuid: String) {
        // This call uses the RxJava chain rather than launchOnUI, with threading from
        // RxSchedulers.applySchedulers; only model.info is posted, not the whole wrapper.
        RetrofitManager.getInstance().authApi.getHomeInfo(snuid)
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : HttpResultCallback<MainPageInfoWrapper>() {
                override fun onFailure(message: String?) {
                    ToastUtils.show(message)
                }

                override fun onSuccess(model: MainPageInfoWrapper) {
                    privateHomeInfoData.value = model.info
                }

            })
    }

    fun getPrivatePageCard(userId: String, cpId: String, familyNo: String) {
        // The builder returned by getSunidByUserIdRequest supplies the request and both callbacks;
        // passing this lets the builder write into privatePageCardData.
        runTaskDSL(
            getSunidByUserIdRequest(
                userId,
                cpId,
                familyNo,
                this
            )
        )
    }

    val userSunid: LiveData<ImSunid>
        get() = userSunidData

    fun getSunidByUserId(userId: String) {
        // Same builder pattern, posting into userSunidData.
        runTaskDSL(userSunidRequest(userId, this))
    }

    val isJoinFamily: LiveData<JoinFamilyRequestWrapper>
        get() = joinFamilyRequestData

    fun isJoinFamily(familyId: String, familyNo: String, userId: String) {
        launchOnUI {

            val result = runTaskIO {
                checkJoinFamilyRequest(familyId, familyNo)
            }

            when (result) {
                is MBResult.Success -> {

                    val data=result.data
                    // userId is not sent to the server; it is paired with the result so observers
                    // know which user the answer concerns.
                    joinFamilyRequestData.value = JoinFamilyRequestWrapper(data, userId)
                }

                is MBResult.Error -> {
                    ToastUtils.show(result.exception.errorMessage())
                }
            }
        }
    }

    fun searchFamilyMember(familyId: String?, keyWord: String) {
        launchOnUI {
            //有本地数据直接返回
            if (familyMemberList.isNotEmpty()) {
                // The ObservableArrayList is copied on the main thread before the switch to
                // Dispatchers.IO, so the background filter reads a fixed list even if the cache is
                // replaced meanwhile.
                val snapshot = familyMemberList.toList()
                val result = withContext(Dispatchers.IO) {
                    snapshot.searchLocalFamilyMembers(
                        keyWord
                    )
                }
                searchFamilyMemberData.value = result
                // Returning here skips the network whenever the cache has entries, even if they
                // came from another family's earlier load.
                return@launchOnUI
            }

            // Reached only with an empty cache; it fetches the full member list from the same
            // endpoint as getFamilyMembers and filters it on the client. A null familyId is passed
            // on unchecked.
            val result = runTaskIO {
                searchFamilyMemberRequest(
                    familyId
                )
            }
            when (result) {
                is MBResult.Success -> {
                    val data=result.data

                    // Filling the cache means the next search for any keyword takes the local path
                    // above.
                    setFamilyMemberList(data.list.orEmpty())

                    //过滤出关键字匹配的
                    val newData = mutableListOf<FamilyMember>()
                    // Same rules as searchLocalFamilyMembers: keyword "li" matches memberName
                    // "Lily" or cpName "ALI" ignoring case, but shortUUID must equal the keyword
                    // exactly.
                    familyMemberList.forEach {
                        if (it.memberName.contains(keyWord, true) || it.cpName.contains(
                                keyWord,
                                true
                            ) || keyWord == it.shortUUID
                        ) {
                            newData.add(it)
                        }
                    }

                    searchFamilyMemberData.value = newData
                    Unit
                }

                is MBResult.Error -> {
                    val msg = result.exception.errorMessage()
                    // On failure an empty list is posted with no toast, so observers clear old
                    // results instead of keeping stale ones.
                    searchFamilyMemberData.value = emptyList()
                    Unit
                }
            }
        }
    }

    /**
     * Searching is done on the server by familyNo, not familyId, and the cache is neither read nor
     * written.
     */
    fun searchMentionMember(familyNo: String?, keyWord: String) {
        if (familyNo.isNullOrEmpty()) {
            return
        }
        launchOnUI {
            val result = runTaskIO { searchMentionMembersRequest(familyNo, keyWord) }
            when (result) {
                is MBResult.Success -> {
                    val data = result.data
                    searchMentionMembersData.value = data
                }

                is MBResult.Error -> {
                    ToastUtils.show("设置失败：${result.exception.errorMessage()}")
                }
            }
        }
    }

    /**
     * Clearing and then adding replaces the cache's contents, so observers of the
     * ObservableArrayList see a removal and then an insertion; null input leaves it empty.
     */
    fun setFamilyMemberList(memberList: List<FamilyMember>?) {
        familyMemberList.clear()
        familyMemberList.addAll(memberList ?: kotlin.collections.listOf())
    }


    val setManager: LiveData<SetManagerResult>
        get() = setManagerData

    fun setManager(familyId: String?, members: List<FamilyMember>) {
        // A missing familyId skips the request; the member list may be empty and is still sent as
        // an empty id string.
        if (familyId.isNullOrEmpty()) return
        launchOnUI {
            val result = runTaskIO {
                setManagerRequest(
                    members,
                    familyId
                )
            }
            when (result) {
                is MBResult.Success -> {
                    val data = result.data
                    setManagerData.value = data
                }

                is MBResult.Error -> {
                    ToastUtils.show("设置失败：${result.exception.errorMessage()}")
                }
            }
        }
    }


    val cancelFamilyManager: LiveData<String>
        get() = cancelFamilyManagerData

    fun cancelFamilyManager(familyId: String, memberId: String) {
        launchOnUI {
            val result =

                runTaskIO {
                    cancelFamilyManagerRequest(
                        familyId,
                        memberId
                    )
                }

            when (result) {
                is MBResult.Success -> {

                    val data=result.data
                    // memberId is posted so the screen can update that one member's role without
                    // reloading the list.
                    cancelFamilyManagerData.value = memberId
                }

                is MBResult.Error -> {
                    ToastUtils.show("解除失败：${result.exception.errorMessage()}")
                }
            }
        }
    }


    /**
     * The getter reads RetrofitManager.getInstance().extraApi anew on each access rather than
     * keeping one reference.
     */
    private val api get() = RetrofitManager.getInstance().extraApi

    /**
     * Members are sent as one comma-joined string of userIds; members with ids 11 and 12 give
     * "11,12".
     */
    private suspend fun deleteMembersRequest(members: List<FamilyMember>, familyId: String) =
        api.deleteFamilyMembers(familyId, members.joinToString(",") { it.userId })

    private suspend fun loadFamilyMembersRequest(familyId: String) = api.getFamilyMembers(familyId)

    private suspend fun loadMentionMembersRequest(familyId: String, page: Int, size: Int) =
        api.getMentionMembers(familyId, page, size)

    private suspend fun loadOnlineMembersRequest(familyId: String?) = api.getOnlineMembers(familyId)

    /** whether the user asked to join the family */
    private suspend fun checkJoinFamilyRequest(familyId: String, familyNo: String) = api.checkJoinFamily(familyId, familyNo)

    /**
     * Same endpoint as loadFamilyMembersRequest, but it accepts a nullable familyId.
     */
    private suspend fun searchFamilyMemberRequest(familyId: String?) = api.getFamilyMembers(familyId)

    private suspend fun searchMentionMembersRequest(familyNo: String, keyWord: String) =
        api.searchMentionMembers(familyNo, keyWord)

    private suspend fun setManagerRequest(members: List<FamilyMember>, familyId: String) =
        api.setFamilyManager(familyId, members.joinToString(",") { it.userId })

    private suspend fun cancelFamilyManagerRequest(familyId: String, memberId: String) = api.cancelFamilyManager(familyId, memberId)

    /** the members whose name or CP's name holds the key word (any case), or whose short id is it */
    private fun List<FamilyMember>.searchLocalFamilyMembers(keyWord: String) = filter {
        it.memberName.contains(keyWord, true) || it.cpName.contains(keyWord, true) || keyWord == it.shortUUID
    }

    /** the member's card in the family chat, posted to getPrivatePageCard */
    private fun getSunidByUserIdRequest(userId: String, cpId: String, familyNo: String, vm: FamilyMemberViewModel): ResultBuilder<PrivatePageCard>.() -> Unit = {
        request { api.getPrivatePageCard(userId, cpId, familyNo) }
        onSuccess { vm.privatePageCardData.value = it }
        onError { ToastUtils.show(it) }
    }

    /**
     * Fetches the id from commonApi.getUserSnuidV2 rather than extraApi; success posts into
     * userSunidData and errors become a toast.
     */
    private fun userSunidRequest(userId: String, vm: FamilyMemberViewModel): ResultBuilder<ImSunid>.() -> Unit = {
        request { RetrofitManager.getInstance().commonApi.getUserSnuidV2(userId) }
        onSuccess { vm.userSunidData.value = it }
        onError { ToastUtils.show(it) }
    }
}

package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.conversation.bean.ChatStatus
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckAddCpResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckCreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CreateGroupResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCpWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.MyRing
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SendGiftParam
import com.ralteto.mobile.hhjz.ui.live.bean.LiveGiftSend
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpGiftWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeBundle
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfo
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeBgResult
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil

/**
 * CPs between OCs and YCs (and the user himself, identity 0): the identities a CP can be made
 * with, asking and agreeing to a CP, unbinding it, and the group chat two identities talk in.
 * Identities are 0 user, 1 OC, 2 YC.
 */
class OcYcCpViewModel : BaseViewModel() {

    private val service get() = RetrofitManager.getInstance().extraApi

    private val friendCpWrapper = MutableLiveData<FriendCpWrapper>()
    /** the user's own identities and the target's, to make a CP with */
    val friendCpLiveData: LiveData<FriendCpWrapper> get() = friendCpWrapper

    private val checkCreateGroupEvent = SingleLiveEvent<CheckCreateGroupResponse>()
    val checkCreateGroupLiveData: LiveData<CheckCreateGroupResponse> get() = checkCreateGroupEvent

    private val createGroupEvent = SingleLiveEvent<CreateGroupResponse>()
    val createGroupResult: LiveData<CreateGroupResponse> get() = createGroupEvent

    private val unbindCpEvent = SingleLiveEvent<Void>()

    /** loads the identities the user and the target (targetId of identity) can make a CP with */
    fun loadFriendCp(targetId: String, identity: Int) {
        launchOnUI {
            when (val result = runTaskIO { service.getFriendCpRoles(targetId, identity) }) {
                is MBResult.Success -> friendCpWrapper.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** forgets the loaded identities, so a page opened next does not show them */
    fun resetCpData() {
        friendCpWrapper.value = null
    }

    /** whether the sender may ask the target for a CP, and what to tell him first */
    fun checkAddCp(senderId: String, senderType: Int, targetId: String, targetType: Int): LiveData<CheckAddCpResponse> {
        return MutableLiveData<CheckAddCpResponse>().also { live ->
            launchOnUI {
                when (val result = runTaskIO { service.checkAddCp(senderId, senderType, targetId, targetType) }) {
                    is MBResult.Success -> live.value = result.data
                    is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /** asks for the CP; confirm 1 means the user agreed to what the check told him */
    fun addFriendCp(senderId: String, senderType: Int, targetId: String, targetType: Int, msg: String, confirm: Int, ringId: String = ""): LiveData<Void> {
        return MutableLiveData<Void>().also { live ->
            launchOnUI {
                when (val result = runTaskIO { service.addCp(senderId, senderType, targetId, targetType, msg, confirm, ringId) }) {
                    is MBResult.Success -> live.value = null
                    is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun unbindCp(cpId: String) {
        launchOnUI {
            when (val result = runTaskIO { service.unbindCp(cpId) }) {
                is MBResult.Success -> unbindCpEvent.value = null
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun unbindCpResult(): LiveData<Void> = unbindCpEvent

    /** whether sender and target may chat; the answer goes to checkCreateGroupLiveData */
    fun checkCreateGroup(senderId: String, senderIdentity: Int, targetId: String, targetIdentity: Int) {
        launchOnUI {
            when (val result = runTaskIO { service.checkCreateGroup(senderId, senderIdentity, targetId, targetIdentity) }) {
                is MBResult.Success -> checkCreateGroupEvent.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** the group chat of sender and target, made when there is none yet; also sent to createGroupResult */
    fun createGroup(senderId: String, senderIdentity: Int, targetId: String, targetIdentity: Int): LiveData<CreateGroupResponse> {
        return MutableLiveData<CreateGroupResponse>().also { live ->
            launchOnUI {
                when (val result = runTaskIO { service.createGroup(senderId, senderIdentity, targetId, targetIdentity) }) {
                    is MBResult.Success -> {
                        live.value = result.data
                        createGroupEvent.value = result.data
                    }
                    is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /** tells the server the user read the group's messages */
    fun readGroupImMessage(groupId: String, type: Int) {
        launchOnUI {
            runTaskIO { service.readGroupMessage(groupId, type) }
        }
    }

    private val cpHomeInfoEvent = MutableLiveData<OcYcCpHomeInfo?>()
    /** the CP home loadCpInfo loaded */
    val cpHomeInfoLoaded: LiveData<OcYcCpHomeInfo?> get() = cpHomeInfoEvent

    private val cpGiftsEvent = MutableLiveData<UiState<OcYcCpGiftWrapper>>()
    /** each page of gifts loadGifts loaded, or its error */
    val cpGiftsLoaded: LiveData<UiState<OcYcCpGiftWrapper>> get() = cpGiftsEvent

    private val cpBgEvent = MutableLiveData<CPHomeBgResult>()
    /** the CP home's new background, once setBg stored it */
    val loadCpBgResult: LiveData<CPHomeBgResult> get() = cpBgEvent

    /** every CP of the user and the ring it wears, loaded when first observed */
    val ringList: LiveData<List<CpRingBean>> by lazy {
        liveData {
            when (val result = runTaskIO { service.getAllCpRings() }) {
                is MBResult.Success -> emit(result.data ?: listOf())
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun loadCpInfo(cpId: String) {
        launchOnUI {
            when (val result = runTaskIO { service.getCpHomeInfo(cpId) }) {
                is MBResult.Success -> cpHomeInfoEvent.value = result.data?.info
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun loadGifts(cpId: String, page: Int, size: Int) {
        launchOnUI {
            when (val result = runTaskIO { service.getCpHomeGifts(cpId, page, size) }) {
                is MBResult.Success -> cpGiftsEvent.value = UiState.Success(result.data)
                is MBResult.Error -> cpGiftsEvent.value = UiState.Error(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** uploads the picked picture (a local path) and makes it the CP home's background */
    fun setBg(param: OcYcCpHomeBundle, path: String) {
        QiniuUploader.getInstance().uploadFile(path, Constants.IM_DIR + FileNameUtil.generateImageFileName(path), object : QiniuUploader.ResultCallback {
            override fun succeed(url: String?) {
                if (url.isNullOrEmpty()) return
                launchOnUI {
                    when (val result = runTaskIO { service.updateCpHomeBg(param.cpId, url) }) {
                        is MBResult.Success -> cpBgEvent.value = CPHomeBgResult(url)
                        is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
                    }
                }
            }

            override fun fail(msg: String?) {
                ToastUtils.show(msg)
            }
        })
    }

    /** the user's CP rings (how many of each are left), to ask for a CP with */
    fun myRings(): LiveData<List<MyRing>> = liveData {
        when (val result = runTaskIO { service.getMyRings() }) {
            is MBResult.Success -> emit(result.data ?: listOf())
            is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
        }
    }

    private val giftSentEvent = SingleLiveEvent<LiveGiftSend>()
    /** the server's answer to a gift sent with sendGift: sent, too little balance, VIP only ... */
    val giftSent: LiveData<LiveGiftSend> get() = giftSentEvent

    /** the selected identity sends the gift to the receiver of sendGiftParam (for its CP or comment) */
    fun sendGift(sendGiftParam: SendGiftParam, selectedFriend: FriendCp, giftId: String, isFree: Boolean) {
        launchOnUI {
            val result = runTaskIO {
                service.sendOcYcGift(
                    selectedFriend.id, selectedFriend.identity, sendGiftParam.targetOcId, sendGiftParam.targetUserId,
                    sendGiftParam.targetType, sendGiftParam.cpId ?: "", sendGiftParam.commentId ?: "", sendGiftParam.commentType,
                    giftId, if (isFree) 1 else 0
                )
            }
            when (result) {
                is MBResult.Success -> giftSentEvent.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /** whether the user may message userId: a clerk's mute, the system's or the other side's block */
    fun getChatStatus(userId: String): LiveData<ChatStatus> {
        val status = SingleLiveEvent<ChatStatus>()
        RetrofitManager.getInstance().commonApi.groupChatStatus(userId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<ChatStatus>() {
                override fun onSuccess(model: ChatStatus?) {
                    model?.let { status.value = it }
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.show(msg)
                }
            })
        return status
    }

    /** the IM group of the user and the clerk, made when there is none yet; answers its id */
    fun startClerkChat(clerkId: String): LiveData<String> {
        val group = SingleLiveEvent<String>()
        RetrofitManager.getInstance().commonApi.createIMGroup(clerkId)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<CreateIMGroup>() {
                override fun onSuccess(model: CreateIMGroup?) {
                    model?.let { group.value = it.groupId }
                }

                override fun onFailure(msg: String?) {
                    ToastUtils.show(msg)
                }
            })
        return group
    }

    /** tells the server's IM record of group groupId about a message of type type (a recall) */
    fun recordRecall(groupId: String, type: String, text: String) {
        RetrofitManager.getInstance().commonApi.syncImMessage(groupId, type, text)
            .compose(RxSchedulers.ioMain())
            .subscribe(object : HttpResultCallback<Void>() {
                override fun onSuccess(model: Void?) {}

                override fun onFailure(msg: String?) {}
            })
    }
}

/*
 * Holds the state of a chat screen and runs its server requests: user and group profiles, shield
 * status, chat status, gift lists and gift sending, message checks, order status and anonymous
 * profile edits. Most methods build one Retrofit request, or a chain made with flatMap or zip,
 * apply RxSchedulers.io(), and subscribe an HttpResultCallback whose onSuccess writes a private
 * LiveData or ObservableField and whose onFailure mostly shows a toast. A few methods instead
 * return a new LiveData on each call, so each caller observes only its own result. The methods
 * also feed each other through shared fields: getImGiftList sets balance for checkBalanceValid,
 * getIMShieldStatus sets the shield flags that shieldUser reads, and getIMUserInfo caches the
 * caller's own profile for isAngelForAny.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.ApiService4
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.common.bean.LuckyStatus
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.AnonymousUpdate
import com.ralteto.mobile.hhjz.ui.conversation.bean.CheckMsg
import com.ralteto.mobile.hhjz.ui.conversation.bean.GroupInfo
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMShield
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMUser
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.conversation.bean.PrivateIntimacy
import com.ralteto.mobile.hhjz.ui.conversation.bean.RealFriendBean
import com.ralteto.mobile.hhjz.ui.conversation.bean.SendGift
import com.ralteto.mobile.hhjz.ui.conversation.bean.SendGiftResult
import com.ralteto.mobile.hhjz.ui.conversation.bean.ShieldResult
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosImGroup
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.SugarInfo
import com.ralteto.mobile.hhjz.ui.mine.bean.ShieldUserWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.ChatStatusWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.OrderGoing
import com.ralteto.mobile.hhjz.ui.virtual.bean.AnonymousInfo
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup
import com.ralteto.mobile.hhjz.utils.FileNameUtil
import io.reactivex.Observable

/**
 * Publishes results in two ways: ObservableFields that a binding layout can read directly, and
 * private Mutable or SingleLiveEvent holders exposed below as read-only LiveData.
 */
class ConversationViewModel : BaseViewModel() {

    var isNetConnect = ObservableField(true)

    //屏蔽用户列表
    private val _shieldUsersData = SingleLiveEvent<List<ShieldUserWrapper.ShieldUser>>()

    /**
     * Caches the signed-in user's own IMUser, and only getIMUserInfo writes it. It is not exposed;
     * isAngelForAny reads it.
     */
    private val selfImUserData = ObservableField<IMUser>()
    /**
     * Fed by getIMUserInfo, which fetches the target user together with the caller's own profile.
     * _imUserDataV2 is fed by getIMUserInfoV2, which fetches only the target, so the two are
     * separate channels for separate observers.
     */
    private val _imUserData = SingleLiveEvent<IMUser>()

    private val _imUserDataV2 = SingleLiveEvent<IMUser>()
    private val _anonymousUserData = MutableLiveData<AnonymousInfo>()
    /**
     * Carries the onFailure message of getAnonymousUserInfo, so an observer can react to the
     * failure as well as the toast.
     */
    private val _anonymousUserFailData = MutableLiveData<String>()
    private val _createRoomData = SingleLiveEvent<Void>()
    private val _groupInfoData = SingleLiveEvent<GroupInfo>()
    private val _groupUserInfoData = SingleLiveEvent<GroupInfo>()

    /**
     * Error text from getIMUserInfo. _imUserFailDataV2 holds the same for getIMUserInfoV2.
     */
    private val _imUserFailData = MutableLiveData<String>()
    private val _imUserFailDataV2 = MutableLiveData<String>()
    private val _snuidData = SingleLiveEvent<ImSunid>()
    private val _imShieldStatusData = SingleLiveEvent<IMShield>()
    private val _chatStatusData = MutableLiveData<ChatStatusWrapper>()
    /**
     * Set by getIMShieldStatus from the server's isAdmin(). It can become null when the model is
     * null.
     */
    var isAdmin = ObservableField(false)
    private val _giftListData = MutableLiveData<IMGift>()
    private val _shieldUserResult = SingleLiveEvent<ShieldResult>()
    /**
     * Energy-point balance, replaced by each getImGiftList success. checkBalanceValid compares
     * gift prices against it.
     */
    var balance = ObservableField(0F)
    /**
     * Whether the current user has shielded the other user, as last reported by getIMShieldStatus.
     * shieldUser sends it to the server as the current state.
     */
    var shieldOther = ObservableField(false)
    /**
     * Admin-level (system) shield flag for the other user, from isOtherSystemBlacked. shieldUser
     * uses it instead of shieldOther when isAdminAction is true.
     */
    var adminShieldOther = ObservableField(false)
    private val _sendGiftData = SingleLiveEvent<SendGiftResult>()
    private val _checkMsgLegalData = SingleLiveEvent<CheckMsg>()
    private val _updateAnonymousData = SingleLiveEvent<AnonymousUpdate>()
    private val _createIMGroupData = SingleLiveEvent<CreateIMGroup>()
    private val _isOrderGoing = SingleLiveEvent<OrderGoing>()
    /**
     * The type passed to the last checkMessage call, so whoever handles checkMsgLegalData can tell
     * what kind of message was checked.
     */
    var msgType = ObservableField(0)
    var unPaySelectGift = ObservableField<IMGift.Gift>()
    var packSelectGift = ObservableField<IMGift.Gift>()
    /**
     * Nullable so that resetAddImRealFriendData can clear it.
     */
    private val _addImRealFriendData = MutableLiveData<RealFriendBean?>()
    private val _privateIntimacy = SingleLiveEvent<PrivateIntimacy>()
    private val _sugarInfo = SingleLiveEvent<SugarInfo>()
    private val _exchangeSugar = SingleLiveEvent<SugarInfo>()
    val isDisturbOpen = ObservableField(false)
    val showLoading = MutableLiveData(true)

    /**
     * Each public LiveData below is a read-only view of its private holder, so only this class can
     * write results.
     */
    val addImRealFriendData: LiveData<RealFriendBean?>
        get() = _addImRealFriendData

    val anonymousUserData: LiveData<AnonymousInfo>
        get() = _anonymousUserData

    val anonymousUserFailData: LiveData<String>
        get() = _anonymousUserFailData

    val chatStatusData: LiveData<ChatStatusWrapper>
        get() = _chatStatusData

    val checkMsgLegalData: LiveData<CheckMsg>
        get() = _checkMsgLegalData

    val createIMGroupData: LiveData<CreateIMGroup>
        get() = _createIMGroupData

    val createRoomData: LiveData<Void>
        get() = _createRoomData

    val exchangeSugar: LiveData<SugarInfo>
        get() = _exchangeSugar

    val groupInfoData: LiveData<GroupInfo>
        get() = _groupInfoData

    val groupUserInfoData: LiveData<GroupInfo>
        get() = _groupUserInfoData

    val imShieldStatusData: LiveData<IMShield>
        get() = _imShieldStatusData

    val imUserData: LiveData<IMUser>
        get() = _imUserData

    val imUserDataV2: LiveData<IMUser>
        get() = _imUserDataV2

    val imUserFailData: LiveData<String>
        get() = _imUserFailData

    val imUserFailDataV2: LiveData<String>
        get() = _imUserFailDataV2

    val giftListData: LiveData<IMGift>
        get() = _giftListData

    val privateIntimacy: LiveData<PrivateIntimacy>
        get() = _privateIntimacy

    val sendGiftData: LiveData<SendGiftResult>
        get() = _sendGiftData

    val shieldUserResult: LiveData<ShieldResult>
        get() = _shieldUserResult

    val shieldUsersData: LiveData<List<ShieldUserWrapper.ShieldUser>>
        get() = _shieldUsersData

    val snuidData: LiveData<ImSunid>
        get() = _snuidData

    val sugarInfo: LiveData<SugarInfo>
        get() = _sugarInfo

    val updateAnonymousData: LiveData<AnonymousUpdate>
        get() = _updateAnonymousData

    val isOrderGoing: LiveData<OrderGoing>
        get() = _isOrderGoing

    /**
     * Toggles the real-friend relation with userId; the server decides whether this adds or
     * cancels. A success stores the returned bean, which may be null, in addImRealFriendData.
     */
    fun addOrCancelImRealFriend(userId: String) {
        RetrofitManager.getInstance().commonApi
            .addOrCancelRealFriend(userId)
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<RealFriendBean>() {
                override fun onFailure(error: String?) {
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: RealFriendBean?) {
                    // Uses setValue, which LiveData allows only on the main thread, so the
                    // callback is expected to run there.
                    _addImRealFriendData.value = model
                }
            })
    }

    /**
     * MutableLiveData replays its last value to new observers. Setting null here means a screen
     * that observes later gets null rather than an earlier add/cancel result, so observers must
     * handle null.
     */
    fun resetAddImRealFriendData() {
        _addImRealFriendData.value = null
    }

    /**
     * True if the gift is free, or its price as a float is at most the balance. A null balance
     * counts as 0. Example: price 10 with balance 8.5 gives false unless isFree(); with no gift
     * list loaded yet, only free gifts pass.
     */
    fun checkBalanceValid(it: IMGift.Gift): Boolean {
        return it.giftPrice.toFloat() <= (balance.get() ?: 0f) || it.isFree()
    }

    /**
     * Creates a fresh SingleLiveEvent on every call, so two callers never share a result.
     * runTaskDSL from the base class runs the request built in onRequest and hands the success
     * value to onSuccess.
     */
    fun checkLuckyStatus(): LiveData<LuckyStatus> {
        val luckyStatus = SingleLiveEvent<LuckyStatus>()
        runTaskDSL<LuckyStatus> {
            onRequest { RetrofitManager.getInstance().commonApi.checkLuckyStatus() }
            onSuccess { luckyStatus.value = it }
        }
        return luckyStatus
    }

    /**
     * 检测消息是否合法
     */
    fun checkMessage(targetId: String, message: String, type: Int = 1) {
        // Recorded before the request starts, so msgType already holds this type when the result
        // arrives.
        msgType.set(type)
        RetrofitManager.getInstance().commonApi
                .checkMessage(targetId, message, type)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<CheckMsg>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: CheckMsg?) {
                        // Both branches post the same model, so observers get legal and illegal
                        // results alike and must check isLegal() themselves. A null model posts
                        // nothing.
                        if (model != null && model.isLegal()) {
                            //通知合法
                            _checkMsgLegalData.postValue(model)
                        } else if (model != null) {
                            //通知非法
                            _checkMsgLegalData.postValue(model)
                        }
                    }
                })
    }

    /**
     * 获取砂糖账户信息
     */
    fun getSugarInfo() {
        // Same runTaskDSL pattern as checkLuckyStatus, but with a shared holder, so every observer
        // of sugarInfo sees each result. The error block is deliberately empty: a failure shows
        // nothing and leaves sugarInfo unchanged.
        runTaskDSL<SugarInfo> {
            onRequest { RetrofitManager.getInstance().commonApi.getSugarInfo() }
            onSuccess { _sugarInfo.value = it }
            onError { }
        }
    }

    /**
     * 给dz发文本消息时需要创建该群组
     */
    fun createIMGroup(clerkId:String="") {
        // An empty clerkId is sent as is. Only a non-null CreateIMGroup reaches createIMGroupData.
        RetrofitManager.getInstance().commonApi.createIMGroup(clerkId)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<CreateIMGroup>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: CreateIMGroup?) {
                        model?.let {
                            _createIMGroupData.postValue(it)
                        }
                    }
                })
    }

    /**
     * Chains two calls: it creates the group, then queries the order state for the same clerkId,
     * and copies the new group's id onto the order result. The flatMap step runs on whatever the
     * create call emitted, so if that result has no data the groupId becomes "". An error in
     * either call reaches onFailure.
     */
    fun createIMGroupV2(clerkId:String=""): LiveData<OrderGoing> {
        val createLiveData = SingleLiveEvent<OrderGoing>()
        RetrofitManager.getInstance().commonApi.createIMGroup(clerkId)
            .flatMap { result ->
                // 查询订单状态，并带上创建好的群组id
                RetrofitManager.getInstance().commonApi.getOrderGoing(clerkId).map {
                    // The order result has no group id of its own, so the observer could not open
                    // the new group without this copy.
                    it.data?.groupId = result.data?.groupId ?: ""
                    it
                }
            }
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<OrderGoing>() {
                override fun onFailure(error: String?) {
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: OrderGoing?) {
                    model?.let { createLiveData.postValue(it) }
                }
            })
        // A new LiveData per call, unlike createIMGroup, which writes the shared
        // createIMGroupData.
        return createLiveData
    }

    /**
     * 创建房间
     * @param orderId String
     * @param roomId String
     */
    fun createRoom(orderId: String, roomId: String) {
        // Builds an ApiService4 from the shared Retrofit instance for each call rather than using
        // commonApi.
        RetrofitManager.getInstance().retrofit.create(ApiService4::class.java)
                .createRoom(orderId, roomId)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<Void>() {
                    // No toast and no event here, so a failed room creation leaves createRoomData
                    // silent.
                    override fun onFailure(error: String?) {
                    }

                    override fun onSuccess(model: Void?) {
                        // The payload is Void, so the posted value is always null. The event only
                        // signals that the room was created.
                        _createRoomData.postValue(model)
                    }
                })
    }

    /**
     * Sends the whole SugarInfo as a JSON string, and the server's reply SugarInfo goes to
     * exchangeSugar rather than sugarInfo.
     */
    fun exchangeBySugar(sugarInfo: SugarInfo) {
        runTaskDSL<SugarInfo> {
            onRequest { RetrofitManager.getInstance().commonApi.exchangeBySugar(JsonUtils.toJson(sugarInfo)) }
            onSuccess { _exchangeSugar.value = it }
        }
    }

    /**
     * 获取匿名信息
     */
    fun getAnonymousUserInfo(userId: String?, groupId: String) {
        // A null, empty or "0" id returns at once without touching any LiveData, so observers get
        // neither data nor failure. The same guard opens the other user-lookup methods below.
        if (userId.isNullOrEmpty() || userId == "0") return
        RetrofitManager.getInstance().retrofit.create(ApiService4::class.java)
            .getAnonymousUserInfo(userId, groupId)
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<AnonymousInfo>() {
                override fun onFailure(error: String?) {
                    // Set before the toast so observers of anonymousUserFailData get the raw error
                    // text, which may be null.
                    _anonymousUserFailData.value = error
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: AnonymousInfo?) {
                    model?.let {
                        _anonymousUserData.value = it
                    }
                }
            })
    }

    /**
     * 获取聊天状态
     */
    fun getChatStatus(userId: String?, autoGiftPop: Boolean = false, index: Int) {
        // autoGiftPop and index are not sent to the server. They are only copied onto the result.
        if (userId.isNullOrEmpty() || userId == "0") return
        RetrofitManager.getInstance().commonApi
                .getChatStatus(userId)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<ChatStatusWrapper>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: ChatStatusWrapper?) {
                        model?.also {
                            // Stamping the caller's flags onto the response lets the observer of
                            // chatStatusData know which request, for example which list index,
                            // this status belongs to.
                            it.autoGiftPop = autoGiftPop
                            it.index = index
                            _chatStatusData.postValue(it)
                        }
                    }
                })
    }

    /**
     * 获取群信息
     */
    fun getGroupInfo(groupId: String, userId: String?) {
        if (userId.isNullOrEmpty() || userId == "0") return

        // Looks up the user's ordinary IM profile. groupId is not sent; it is only packed into the
        // GroupInfo along with the user's nick and head image.
        RetrofitManager.getInstance().retrofit.create(ApiService4::class.java)
            .getIMUserInfo(userId)
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<IMUser>() {
                override fun onFailure(error: String?) {
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: IMUser?) {
                    model?.let {
                        _groupInfoData.postValue(GroupInfo(groupId, userId, it.nick, it.headImg))
                    }
                }
            })
    }

    /**
     * 获取群用户的名称 头像信息
     */
    fun getGroupUserInfo(groupId: String, userId: String?) {
        if (userId.isNullOrEmpty() || userId == "0") return

        // Unlike getGroupInfo, this asks the per-group endpoint shared with getAnonymousUserInfo,
        // so the nick and head image are the ones the server returns for this user in this group.
        RetrofitManager.getInstance().retrofit.create(ApiService4::class.java)
                .getAnonymousUserInfo(userId, groupId)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<AnonymousInfo>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: AnonymousInfo?) {
                        model?.let {
                            _groupUserInfoData.postValue(GroupInfo(groupId, userId, it.nick, it.headImg))
                        }
                    }
                })
    }

    /**
     * 获取IM用户屏蔽状态
     */
    fun getIMShieldStatus(userId: String?) {
        if (userId.isNullOrEmpty() || userId == "0") return

        RetrofitManager.getInstance().commonApi
                .getIMShieldStatus(userId)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<IMShield>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: IMShield?) {
                        // All three fields are set before the event is posted, so observers can
                        // read them from isAdmin, shieldOther and adminShieldOther. A null model
                        // sets them to null, and shieldUser then treats null as false because it
                        // compares with == true.
                        isAdmin.set(model?.isAdmin())
                        shieldOther.set(model?.isOtherBlacked)
                        adminShieldOther.set(model?.isOtherSystemBlacked)
                        model?.apply {
                            _imShieldStatusData.postValue(this)
                        }
                    }
                })
    }

    /**
     * Sends the current shield state and lets the server change it; isAdminAction selects the
     * admin flag and the mode value 1 instead of 0. This method leaves shieldOther and
     * adminShieldOther unchanged; in this class only getIMShieldStatus writes them. A null userId
     * is sent as "".
     */
    fun shieldUser(userId: String?, isAdminAction: Boolean = false) {
        val currentState = if (isAdminAction) {
            // Boolean.compareTo(false) gives 1 for true and 0 for false, so the state is sent as
            // "1" when the other user is currently shielded and "0" otherwise.
            adminShieldOther.get() == true
        } else shieldOther.get() == true
        RetrofitManager.getInstance().commonApi
                .shieldUser(userId ?: "", if (isAdminAction) 1 else 0, currentState.compareTo(false).toString())
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<ShieldResult>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: ShieldResult?) {
                        model?.let { _shieldUserResult.postValue(it) }
                    }
                })
    }

    /**
     * 获取IM用户信息
     */
    fun getIMUserInfo(userId: String?) {
        if (userId.isNullOrEmpty() || userId == "0") return
        //1.获取目标用户基本信息 2.获取自己的用户信息
        val otherUserInfo = RetrofitManager.getInstance().retrofit.create(ApiService4::class.java)
            .getIMUserInfo(userId)
        // Fetches the caller's own profile by the id CurrentUser returns, in parallel with the
        // target's.
        val selfUserInfo = RetrofitManager.getInstance().retrofit.create(ApiService4::class.java)
            .getIMUserInfo(CurrentUser.getUserId().toString())
        // zip waits for both responses and emits only the target's HttpResult, so the callback
        // sees the same type as a single request. If either request errors, the zipped stream
        // errors and onFailure runs, even if the target's own request succeeded.
        Observable.zip(otherUserInfo, selfUserInfo) { other: HttpResult<IMUser>, self: HttpResult<IMUser> ->
            //1.返回目标用户数据 2.缓存self user数据
            if (self.success) {
                // Caching happens inside the zip function, so selfImUserData is updated only when
                // the own-profile response reports success; otherwise it keeps its previous value.
                selfImUserData.set(self.data)
            }
            other
        }
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<IMUser>() {
                override fun onFailure(error: String?) {
                    _imUserFailData.value = error
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: IMUser?) {
                    model?.let { _imUserData.setValue(it) }
                }
            })
    }

    /**
     * Fetches only the target user. It leaves selfImUserData alone and reports through the V2
     * holders, so it does not trigger observers of imUserData.
     */
    fun getIMUserInfoV2(userId: String?) {
        if (userId.isNullOrEmpty() || userId == "0") return
        RetrofitManager.getInstance().retrofit.create(ApiService4::class.java)
            .getIMUserInfo(userId)
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<IMUser>() {
                override fun onFailure(error: String?) {
                    _imUserFailDataV2.value = error
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: IMUser?) {
                    model?.let { _imUserDataV2.setValue(it) }
                }
            })

    }

    /**
     * 获取礼物列表
     */
    fun getImGiftList(giftType: Int, toUserId: String, anniversaryType: Int = 0) {
        // giftType, toUserId and anniversaryType go straight to the server. anniversaryType
        // defaults to 0 when the caller omits it.
        RetrofitManager.getInstance().commonApi
                .getImGiftList(giftType, toUserId, anniversaryType)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<IMGift>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: IMGift?) {
                        val userEnergyPoint = model?.userEnergyPoint?.toFloat()
                        Log.d("userEnergyPoint", "getImGiftList:$userEnergyPoint")
                        // The balance is replaced by each list response, so checkBalanceValid
                        // always judges against the latest list. A null model or point value sets
                        // null, which checkBalanceValid reads as 0.
                        balance.set(model?.userEnergyPoint?.toFloat())
                        model?.let {
                            _giftListData.postValue(it)
                        }
                    }
                })
    }

    /**
     * 获取 OC/YC 群组列表，并缓存为 CosImGroup
     */
    fun getOcYcGroupList() : LiveData<List<OcYcGroupWrapper.OcYcGroup>> {
        // A new SingleLiveEvent per call, so each caller gets its own list.
        val data = SingleLiveEvent<List<OcYcGroupWrapper.OcYcGroup>>()
        RetrofitManager.getInstance().extraApi.getOcYcGroupList()
            .compose(RxSchedulers.io())
            .doOnNext {
                if (it.success) {
                    // Each OcYcGroup is converted field by field into a CosImGroup through
                    // CosImGroup.obtain. A missing data or list passes null to addCosImGroup.
                    HelperRegistry.getCosImGroupHelper().addCosImGroup(
                        it.data?.list?.map { group ->
                            CosImGroup.obtain(
                                group.groupId,
                                group.senderId,
                                group.senderUserId,
                                group.senderHead,
                                group.senderName,
                                group.senderType,
                                group.targetId,
                                group.targetUserId,
                                group.targetHead,
                                group.targetName,
                                group.targetType,
                                group.isCP
                            )
                        }
                    )
                }
            }
            .subscribe(object : HttpResultCallback<OcYcGroupWrapper>() {
                override fun onFailure(error: String?) {
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: OcYcGroupWrapper?) {
                    // Posts the list even when it is null, so observers must accept a null list.
                    data.postValue(model?.list)
                }
            })

        return data
    }

    /**
     * 获取自己的屏蔽用户列表
     */
    fun getShieldUserList() {
        RetrofitManager.getInstance().commonApi
                .getShieldUserList()
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<ShieldUserWrapper>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: ShieldUserWrapper?) {
                        // The list is posted as is, null included, replacing the previous list in
                        // shieldUsersData.
                        _shieldUsersData.postValue(model?.list)
                    }
                })
    }

    /**
     * 获取与该用户的亲密度
     */
    fun getPrivateIntimacy(userId: String) {
        RetrofitManager.getInstance().commonApi
                .getPrivateIntimacy(userId)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<PrivateIntimacy>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: PrivateIntimacy?) {
                        model?.let {
                            // Only a non-null intimacy result is delivered; otherwise
                            // privateIntimacy keeps whatever it last held.
                            _privateIntimacy.setValue(it)
                        }
                    }
                })
    }

    /**
     * 获取userId与当前用户的snuid
     */
    fun getUserSnuid(userId: String) {
        // Asks the server for the snuid shared by userId and the current user; a non-null ImSunid
        // is delivered through snuidData.
        RetrofitManager.getInstance().commonApi
                .getUserSnuid(userId)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<ImSunid>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: ImSunid?) {
                        model?.let {
                            _snuidData.setValue(it)
                        }
                    }
                })
    }

    /**
     * True when either the caller's cached profile or the last target profile from getIMUserInfo
     * is marked isAngel. Before getIMUserInfo has completed, both are null and the result is
     * false. Results of getIMUserInfoV2 are not considered.
     */
    fun isAngelForAny(): Boolean{
        return selfImUserData.get()?.isAngel == true || imUserData.value?.isAngel == true
    }

    /**
     * Returns nothing; the result arrives through the isOrderGoing LiveData. A function and a
     * property may share this name because Kotlin keeps them apart.
     */
    fun isOrderGoing(clerkId: String = "", groupId: String) {
        RetrofitManager.getInstance().commonApi
            .getOrderGoing(clerkId)
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<OrderGoing>() {
                override fun onFailure(error: String?) {
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: OrderGoing?) {
                    model?.let {
                        // The order response carries no group id, so the caller's groupId is
                        // stamped on. This lets the observer tie the order state to the open
                        // group, as createIMGroupV2 does with a freshly created id.
                        it.groupId = groupId
                        _isOrderGoing.postValue(it)
                    }
                }
            })
    }

    fun sendGift(
        userId: String,
        gift: IMGift.Gift,
        orderId: String,
        starKey: String,
        starValue: String
    ) {
        // Empty star key and value are sent as "0". Example: sendGift(u, g, o, "", "") sends key
        // "0" and value "0".
        val key = if (starKey.isEmpty()) "0" else starKey
        val value = if (starValue.isEmpty()) "0" else starValue
        // The free flag is sent as "1" or "0" as the request expects.
        val isFree = if (gift.isFree) "1" else "0"
        RetrofitManager.getInstance().commonApi
            .sendGift(userId, gift.giftId, isFree, orderId, key, value)
            .compose(RxSchedulers.io())
            .subscribe(object : HttpResultCallback<SendGift>() {
                override fun onFailure(error: String?) {
                    ToastUtils.show(error)
                }

                override fun onSuccess(model: SendGift?) {
                    model?.also {
                        // Pairs the server reply with the gift object that was sent, so the
                        // observer knows which gift succeeded without another lookup.
                        _sendGiftData.setValue(SendGiftResult(it, gift))
                    }
                }
            })
    }

    fun updateAnonymous(clerkId: String, localPath: String?, originUrl: String, nick: String) {
        // A failed upload still updates the profile, with the original head image and the given nick.
        when (localPath.isNullOrEmpty()) {
            // With no local file there is nothing to upload, so the profile is updated at once
            // with originUrl.
            true -> updateAnonymousAll(clerkId, originUrl, nick)
            else -> {
                // The upload name comes from FileNameUtil based on the local path. Both upload
                // outcomes end in updateAnonymousAll, so exactly one profile update follows each
                // call.
                QiniuUploader.getInstance()
                        .uploadFile(localPath, FileNameUtil.generateImageFileName(localPath),
                                object : QiniuUploader.ResultCallback {
                                    override fun fail(msg: String?) {
                                        ToastUtils.show(msg)
                                        updateAnonymousAll(clerkId, originUrl, nick)
                                    }

                                    override fun succeed(url: String?) {
                                        // The uploaded file's URL replaces originUrl. A null URL
                                        // becomes "" inside updateAnonymousAll.
                                        updateAnonymousAll(clerkId, url, nick)
                                    }
                                })
            }
        }
    }

    /**
     * Sends the nick and head image, with null turned into "". On success it builds the
     * AnonymousUpdate from these same arguments, since the server returns no body (Void), and
     * delivers it with setValue.
     */
    fun updateAnonymousAll(clerkId: String, headImg: String?, nick: String) {
        RetrofitManager.getInstance().commonApi
                .updateAnonymous(clerkId, headImg?: "", nick)
                .compose(RxSchedulers.io())
                .subscribe(object : HttpResultCallback<Void>() {
                    override fun onFailure(error: String?) {
                        ToastUtils.show(error)
                    }

                    override fun onSuccess(model: Void?) {
                        _updateAnonymousData.setValue(AnonymousUpdate(nick, headImg ?: ""))
                    }
                })
    }
}

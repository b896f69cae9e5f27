/*
 * Backs the family group chat screen by loading family, member, red packet, gift and balance data
 * from the server. Most loaders start a coroutine with launchOnUI, run one nested MBCoroutineCall
 * through runTaskIO, and then either post the data into a private MutableLiveData or
 * ObservableField or show the formatted error as a toast. Each nested call wraps exactly one
 * RetrofitManager request. Three of them read a success flag from the response and throw
 * ApiException, so a failed request ends doWork with an exception instead of returning data.
 * Member lookups are also written to the local store through HelperRegistry, and two requests
 * bypass coroutines and go through RxJava subscriptions instead.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import com.ralteto.mobile.hhjz.library.exception.ApiException
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.conversation.bean.CheckMsg
import com.ralteto.mobile.hhjz.ui.family.bean.AddOrExitFamily
import com.ralteto.mobile.hhjz.ui.family.bean.AsideMember
import com.ralteto.mobile.hhjz.ui.family.bean.BalanceWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyInfo
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberInfo
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMemberWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyOnlineResult
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyRedPacket
import com.ralteto.mobile.hhjz.ui.family.bean.OpenFamilyRedPacket
import com.ralteto.mobile.hhjz.ui.family.bean.PersonalCPWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketInfo
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketMemberWrapper
import com.ralteto.mobile.hhjz.ui.live.bean.LiveGiftSend
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils

class FamilyImViewModel : BaseViewModel() {

    /**
     * Each LiveData holds the latest result of one request. The getters return it typed as
     * LiveData, so only this class can post values and screens can only observe.
     */
    private val sendGift = MutableLiveData<LiveGiftSend>()
    private val redPacketInfo = MutableLiveData<RedPacketInfo>()
    private val openRedPacket = MutableLiveData<OpenFamilyRedPacket>()
    private val openRedPacketFail = MutableLiveData<String>()
    private val redPacketMembers = MutableLiveData<RedPacketMemberWrapper>()
    private val balanceWrapper = MutableLiveData<BalanceWrapper>()
    private val sendRedPacket = MutableLiveData<FamilyRedPacket>()
    private val familyInfo = MutableLiveData<FamilyInfo>()
    private val familyMemberInfo = MutableLiveData<FamilyMemberInfo>()
    /**
     * Holds a completion flag, not the member list: true once the fetched members are stored
     * locally, false when the request fails.
     */
    private val allFamilyMember = MutableLiveData<Boolean>()
    private val checkMessage = MutableLiveData<CheckMsg>()
    /**
     * Holds only the num count taken from the online count response, not the whole response.
     */
    private val familyOnlineResult = MutableLiveData<Int>()

    //家族成员信息
    private val familyUserInfo = ObservableField<FamilyMember>()
    /**
     * Mirrors familyInfo for data binding. getFamilyInfo sets both from the same response, so they
     * hold the same object after each successful load.
     */
    private val myFamilyInfo = ObservableField<FamilyInfo>()

    private val isCPChange = ObservableField<Boolean>()
    private val currentDayAnniversary = MutableLiveData<List<FamilyAnniversary.MemberAnniversary>>();
    private var firstUnreadMessageTime = ObservableField<Long>()

    fun getFirstUnreadMessageTime(): ObservableField<Long> {
        return firstUnreadMessageTime
    }

    /**
     * Replaces the whole field object rather than its value. Bindings that captured the previous
     * instance keep watching it and will not see values set on the new one.
     */
    fun setFirstUnreadMessageTime(firstUnreadMessageTime: ObservableField<Long>) {
        this.firstUnreadMessageTime = firstUnreadMessageTime
    }

    fun getCheckMessage(): LiveData<CheckMsg> {
        return checkMessage
    }

    fun getAllFamilyMember(): LiveData<Boolean> {
        return allFamilyMember
    }

    fun getCurrentDayAnniversary(): LiveData<List<FamilyAnniversary.MemberAnniversary>> {
        return currentDayAnniversary;
    }

    fun isCPChange(): ObservableField<Boolean> {
        return isCPChange
    }

    fun getBalanceWrapper(): LiveData<BalanceWrapper> {
        return balanceWrapper
    }

    fun getSendRedPacket(): LiveData<FamilyRedPacket> {
        return sendRedPacket
    }

    fun getRedPacketMembers(): LiveData<RedPacketMemberWrapper> {
        return redPacketMembers
    }

    fun getRedPacketInfo(): LiveData<RedPacketInfo> {
        return redPacketInfo
    }

    fun getFamilyOnlineResult(): LiveData<Int> {
        return familyOnlineResult
    }

    fun getFamilyInfo(): LiveData<FamilyInfo> {
        return familyInfo
    }

    fun getSendGift(): LiveData<LiveGiftSend> {
        return sendGift
    }

    fun getOpenRedPacket(): LiveData<OpenFamilyRedPacket> {
        return openRedPacket
    }

    fun getOpenRedPacketFail(): LiveData<String> {
        return openRedPacketFail
    }

    fun getFamilyUserInfo(): ObservableField<FamilyMember> {
        return familyUserInfo
    }

    fun getFamilyMemberInfo(): LiveData<FamilyMemberInfo> {
        return familyMemberInfo
    }


    fun getMyFamilyInfo(): ObservableField<FamilyInfo> {
        return myFamilyInfo
    }

    /**
     * Posts the check result to checkMessage only on success. On error it shows a toast and posts
     * nothing, so observers receive no signal for a failed check.
     */
    fun checkMessage(familyId: String, message: String, type: Int = 1) {
        launchOnUI {
            val result = runTaskIO(call = CheckMessageCall(message, type))
            when (result) {
                is MBResult.Success -> checkMessage.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }

    }

    /**
     * When the response has no info, an empty RedPacketInfo is posted instead. As a result,
     * observers get a non-null value on every successful call.
     */
    fun getRedPacketInfo(packetId: String) {
        launchOnUI {
            val result = runTaskIO(call = RedPacketInfoCall(packetId))
            when (result) {
                is MBResult.Success -> redPacketInfo.value =
                    if (result.data.info == null) RedPacketInfo()
                    else result.data.info
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun getRedPacketMembers(packetId: String) {
        launchOnUI {
            val result = runTaskIO(call = RedPacketMembersCall(packetId))
            when (result) {
                is MBResult.Success -> redPacketMembers.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * Looks up only the first member in addMembers. A null wrapper, a null list or an empty list
     * returns before any request is made.
     */
    fun getOtherMemberInfo(
        addMembers: AddOrExitFamily?,
        familyId: String,
        familyNo: String
    ) {
        val members = addMembers?.member
        if (members.isNullOrEmpty()) {
            return
        }

        // The isNullOrEmpty check above guarantees that addMembers and its list are non-null and
        // that index 0 exists, so the !! cannot throw here.
        val firstMember = addMembers?.member?.get(0)!!

        launchOnUI {
            val result = runTaskIO(call = OtherMemberInfoCall(firstMember, familyId, familyNo))
            when (result) {
                is MBResult.Success -> {
                    // The fetched info is only stored in the local member store. No LiveData is
                    // updated, so screens must read the store to see it.
                    HelperRegistry.getFamilyMemberHelper().insertOrReplace(result.data.info)
                }
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun getMyBalance() {
        launchOnUI {
            val result = runTaskIO(call = FamilyBalanceCall())
            when (result) {
                is MBResult.Success -> balanceWrapper.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun getFamilyOnlineCount(familyId: String, familyNo: String) {
        launchOnUI {
            val result = runTaskIO(call = FamilyOnlineCountCall(familyId, familyNo))
            when (result) {
                is MBResult.Success -> familyOnlineResult.value = result.data.num
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun getAllFamilyMember(familyId: String, familyNo: String) {
        launchOnUI {
            val result = runTaskIO(call = AllFamilyMemberCall(familyId, familyNo))
            when (result) {
                // The true flag is posted only once the members are saved, so observers can read
                // them as soon as they are told.
                is MBResult.Success -> HelperRegistry.getFamilyMemberHelper()
                    .addFamilyMember(result.data.list) { allFamilyMember.value = true }
                is MBResult.Error -> ErrorFormatter.format(result.exception).apply {
                    // On failure the formatted message is built but not shown. Observers get only
                    // false, and no toast appears.
                    allFamilyMember.value = false
                }
            }
        }
    }

    /**
     * familyNo defaults to an empty string but may also be passed as null. FamilyInfoCall accepts
     * both nullable values and passes them to the API unchanged.
     */
    fun getFamilyInfo(familyId: String, familyNo: String? = "") {
        launchOnUI {
            val result = runTaskIO(call = FamilyInfoCall(familyId, familyNo))
            when (result) {
                is MBResult.Success -> {
                    familyInfo.value = result.data
                    myFamilyInfo.set(result.data)
                }
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * Posts a FamilyMemberInfo that bundles the request's familyNo and userId with the firstLoad
     * and isCPChange flags. This lets an observer tell which request a result belongs to and why
     * it was made.
     */
    fun getFamilyMemberInfo(
        familyId: String,
        userId: String,
        familyNo: String = "",
        firstLoad: Boolean = false,
        isCPChange: Boolean = false
    ) {
        launchOnUI {
            val result = runTaskIO(call = FamilyMemberInfoCall(userId, familyId, familyNo))
            when (result) {
                is MBResult.Success -> {
                    // The store is written before familyMemberInfo is posted, so an observer that
                    // reads the store when notified already finds the fresh info.
                    HelperRegistry.getFamilyMemberHelper().insertOrReplace(result.data.info)
                    familyMemberInfo.value = FamilyMemberInfo(
                        familyNo,
                        userId,
                        result.data.info,
                        isCPChange,
                        firstLoad
                    )
                }
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    fun openRedPacket(familyId: String, familyNo: String, packetId: String) {
        launchOnUI {
            // The constructor takes familyId, packetId and familyNo in that order, which differs
            // from this method's parameter order.
            val result =
                runTaskIO(call = OpenRedPacketCall(familyId, packetId, familyNo))
            when (result) {
                is MBResult.Success -> openRedPacket.value = result.data
                is MBResult.Error -> ErrorFormatter.format(result.exception)
                    .let {
                        openRedPacketFail.value = it
                        ToastUtils.show(it)
                    }
            }
        }
    }

    fun sendFamilyGift(
        familyId: String,
        userId: String,
        cpId: String,
        giftId: String,
        giveUser: Boolean,
        isFree: Int,
        dayType: Int
    ) {
        launchOnUI {
            // The arguments are reordered to match the SendFamilyGiftCall constructor, which takes
            // giveUser first and cpId last.
            val result = runTaskIO(
                call = SendFamilyGiftCall(
                    giveUser,
                    familyId,
                    giftId,
                    userId,
                    isFree,
                    dayType,
                    cpId
                )
            )
            when (result) {
                is MBResult.Success -> sendGift.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    /**
     * redCount and redMoney are passed on as strings without parsing or checks. SendRedPacketCall
     * later sends the money before the count.
     */
    fun sendRedPacket(familyId: String, familyNo: String, redCount: String, redMoney: String) {
        launchOnUI {
            val result =
                runTaskIO(
                    call = SendRedPacketCall(
                        familyId,
                        familyNo,
                        redCount,
                        redMoney
                    )
                )
            when (result) {
                is MBResult.Success -> sendRedPacket.value = result.data
                is MBResult.Error -> ToastUtils.show(ErrorFormatter.format(result.exception))
            }
        }
    }

    // Loads today's member anniversaries of the family into currentDayAnniversary
    fun getCurrentDayAnniversary(familyId: String, familyNo: String) {
        // Only familyNo goes into the request. The DSL is given a request block and a success
        // block, and no error handler is set here.
        runTaskDSL<FamilyAnniversary> {
            request { RetrofitManager.getInstance().extraApi.getCurrentDayAnniversary(familyNo) }
            // A null memberDays is posted as an empty list, so observers always receive a list on
            // success.
            onSuccess { currentDayAnniversary.value = it.memberDays.orEmpty() }
        }
    }

    fun syncImMessage(
        familyId: String,
        content: String,
        type: String = "",
        addName: Boolean = true,
        atUserId: String = ""
    ) {
        // The current user's nick is shortened by CjkTextUtils.ellipsize with the arguments 4 and
        // true before it is used as a prefix.
        val nick = CjkTextUtils.ellipsize(CurrentUser.getCurrentUser().nick, 4, true)
        var result = content
        // With addName true, the content "hi" is sent as the shortened nick, a colon and then hi.
        // With addName false, it is sent unchanged.
        if (addName) {
            result = "$nick:$content"
        }
        // The returned MBResult is not inspected, so this method neither posts nor toasts anything
        // on success or failure.
        launchOnUI {
            runTaskIO(
                call = SyncImMessageCoroutine(
                    familyId,
                    result,
                    type,
                    atUserId
                )
            )
        }
    }

    /**
     * Sends the status and ignores the response, using the thread scheduling from
     * RxSchedulers.applySchedulers.
     */
    fun uploadUserInGroup(status: Int) {
        RetrofitManager.getInstance().getExtraApi().uploadUserInGroup(status)
            .compose(RxSchedulers.applySchedulers())
            .subscribe()
    }

    /**
     * Nothing reads the response, and a failure is ignored.
     */
    fun clearUnreadMessageCount(familyId: String, familyNo: String) {
        // Both identifiers are passed straight to the API. The empty callbacks swallow the result
        // and any error.
        RetrofitManager.getInstance().getCommonApi().clearUnreadMessageCount(familyId, familyNo)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({}, {})
    }

    /**
     * A null familyNo is sent as an empty string, and the third argument is always false.
     */
    internal class AllFamilyMemberCall(val id: String, private val familyNo: String?) :
        MBCoroutineCall<FamilyMemberWrapper>() {

        override suspend fun doWork(): FamilyMemberWrapper {
            return RetrofitManager.getInstance().getCommonApi()
                .getAllFamilyMember(id, familyNo ?: "", false)
        }

    }

    /**
     * Every check sends the constant "DS" together with the message and type.
     */
    internal class CheckMessageCall(private val message: String, private val type: Int) :
        MBCoroutineCall<CheckMsg>() {

        override suspend fun doWork(): CheckMsg {
            return RetrofitManager.getInstance().getCommonApi().checkMessage(message, type, "DS")
        }
    }

    /**
     * Both values may be null and are forwarded as they are. A null familyNo is not replaced here,
     * unlike in the other calls.
     */
    internal class FamilyInfoCall(val familyId: String?, private val familyNo: String?) :
        MBCoroutineCall<FamilyInfo>() {

        override suspend fun doWork(): FamilyInfo {
            return RetrofitManager.getInstance().getCommonApi().getFamilyInfo(familyId, familyNo)
        }
    }

    /**
     * Only member.memberId is sent from the member. The request returns the same PersonalCPWrapper
     * type that FamilyMemberInfoCall uses.
     */
    internal class OtherMemberInfoCall(
        val member: AsideMember,
        val id: String,
        val familyNo: String
    ) :
        MBCoroutineCall<PersonalCPWrapper>() {

        override suspend fun doWork(): PersonalCPWrapper {
            return RetrofitManager.getInstance().getCommonApi().getMemberInfo(member.memberId, id, familyNo)
        }
    }

    internal class RedPacketInfoCall(val packetId: String) :
        MBCoroutineCall<RedPacketInfoWrapper>() {

        override suspend fun doWork(): RedPacketInfoWrapper {
            return RetrofitManager.getInstance().getCommonApi().getRedPacketInfo(packetId)
        }

    }

    internal class RedPacketMembersCall(val packetId: String) :
        MBCoroutineCall<RedPacketMemberWrapper>() {

        override suspend fun doWork(): RedPacketMemberWrapper {
            return RetrofitManager.getInstance().getCommonApi()
                .getRedPacketMembers(packetId)
        }

    }

    /**
     * The user id comes from CurrentUser at run time and is sent as a string, and the result is
     * allowed to be null. The API receives packetId, the user id and familyId, in that order.
     */
    internal class OpenRedPacketCall(
        val familyId: String,
        val packetId: String,
        val familyNo: String
    ) : MBCoroutineCall<OpenFamilyRedPacket?>() {

        override suspend fun doWork(): OpenFamilyRedPacket? {
            return RetrofitManager.getInstance().getCommonApi()
                .openRedPacket(packetId, CurrentUser.getUserId().toString(), familyId)
        }
    }

    internal class SendFamilyGiftCall(
        val giveUser: Boolean,
        val familyId: String,
        val giftId: String,
        val userId: String,
        private val isFree: Int,
        private val dayType: Int,
        private val cpId: String
    ) : MBCoroutineCall<LiveGiftSend>() {

        /**
         * The API returns a wrapper with a success flag. When the flag is false, doWork throws
         * ApiException with the error code and message instead of returning data.
         */
        override suspend fun doWork(): LiveGiftSend {
            return RetrofitManager.getInstance().getCommonApi()
                .sendFamilyGift(
                    familyId,
                    giftId,
                    userId,
                    isFree,
                    dayType,
                    cpId
                ).let { if (!it.success) throw ApiException(it.getErr_code(), it.message); it.data }
        }
    }

    /**
     * A null familyNo is sent as an empty string, so the API always receives a non-null value.
     */
    internal class FamilyMemberInfoCall(
        val userId: String,
        val familyId: String,
        val familyNo: String?
    ) :
        MBCoroutineCall<PersonalCPWrapper>() {

        override suspend fun doWork(): PersonalCPWrapper {
            return RetrofitManager.getInstance().getCommonApi()
                .getMemberInfo(
                    userId,
                    familyId,
                    familyNo ?: ""
                )
        }
    }

    /**
     * Returns the full FamilyOnlineResult. getFamilyOnlineCount keeps only its num.
     */
    internal class FamilyOnlineCountCall(val familyId: String, val familyNo: String) :
        MBCoroutineCall<FamilyOnlineResult>() {

        override suspend fun doWork(): FamilyOnlineResult {
            return RetrofitManager.getInstance().getCommonApi()
                .getFamilyOnlineCount(familyId, familyNo)
        }

    }

    /**
     * Uses the same success-flag unwrap as the gift call: a false flag throws ApiException,
     * otherwise the inner data is returned.
     */
    internal class FamilyBalanceCall : MBCoroutineCall<BalanceWrapper>() {

        override suspend fun doWork(): BalanceWrapper {
            return RetrofitManager.getInstance().getCommonApi().getMyBalance()
                .let { if (!it.success) throw ApiException(it.getErr_code(), it.message); it.data }
        }

    }

    internal class SendRedPacketCall(
        val familyId: String,
        val familyNo: String,
        val redCount: String,
        val redMoney: String
    ) :
        MBCoroutineCall<FamilyRedPacket>() {

        /**
         * The money is sent before the count, followed by two fixed "0" arguments.
         */
        override suspend fun doWork(): FamilyRedPacket {
            return RetrofitManager.getInstance().getCommonApi()
                .sendRedPacket(familyId, familyNo, redMoney, redCount, "0", "0")
        }
    }

    internal class SyncImMessageCoroutine(
        val familyId: String,
        val content: String,
        val type: String,
        val atUserId: String
    ) :
        MBCoroutineCall<Void?>() {

        /**
         * The wrapped data is typed Void?, so success yields no usable value. Only a false success
         * flag changes the outcome, by throwing ApiException.
         */
        override suspend fun doWork(): Void? {
            return RetrofitManager.getInstance().getCommonApi()
                .syncImMessage(familyId, content, type, atUserId)
                .let { if (!it.success) throw ApiException(it.getErr_code(), it.message); it.data }
        }
    }

}

/*
 * A view model that runs network requests for cafe listings, filters, guest info, auto-replies,
 * talent and role verification, staff search, follow state, payment type and live status, and
 * hands each outcome to the UI through observable holders. Each public method starts a coroutine
 * with launchOnUI and wraps the request in apiCall. It then branches on MBResult.Success or
 * MBResult.Error. On success the cast payload, or a value the caller supplied, is posted to a
 * private backing holder that is exposed as read-only LiveData. Most failures are turned into a
 * message by ErrorFormatter, logged, toasted and posted to the shared cafeViewFailData. The
 * methods share no state beyond these holders, and results arrive asynchronously, so two calls may
 * complete in either order.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.postDeleteAutoReply as PostDeleteAutoReplyContinuation
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.postSettingAutoReply as PostSettingAutoReplyContinuation
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.sentClerkBehavior as SentClerkBehaviorContinuation
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.requestTalentVerify as RequestTalentVerifyContinuation
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.postRoleVerifyAdd as PostRoleVerifyAddContinuation
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.requestTalentIndex as RequestTalentIndexContinuation
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.postRoleVerifyDelete as PostRoleVerifyDeleteContinuation
import com.ralteto.mobile.hhjz.ui.virtual.viewmodel.requestTalentGameList as RequestTalentGameListContinuation
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.conversation.bean.ImSunid
import com.ralteto.mobile.hhjz.ui.live.bean.CafeTopLiveWrapper
import com.ralteto.mobile.hhjz.ui.live.bean.HostLiveState
import com.ralteto.mobile.hhjz.ui.live.bean.LiveCheck
import com.ralteto.mobile.hhjz.ui.login.bean.GamesStr
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlay
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayList
import com.ralteto.mobile.hhjz.ui.login.bean.RolePlayingChoose
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.SearchStaffWrapperV2
import com.ralteto.mobile.hhjz.ui.login.bean.StaffIndexV2
import com.ralteto.mobile.hhjz.ui.login.bean.StaffInfoV2
import com.ralteto.mobile.hhjz.ui.login.bean.TalentGameWraper
import com.ralteto.mobile.hhjz.ui.login.bean.TalentIndexWrapper
import com.ralteto.mobile.hhjz.ui.login.bean.TalentRolesListV2
import com.ralteto.mobile.hhjz.ui.mine.bean.TalentInfo
import com.ralteto.mobile.hhjz.ui.mine.bean.TalentVerifyList
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.virtual.bean.AutoReplyList
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeClassify
import com.ralteto.mobile.hhjz.ui.virtual.bean.CafeClassifyV2
import com.ralteto.mobile.hhjz.ui.virtual.bean.FilterOptionsWrapperList
import com.ralteto.mobile.hhjz.ui.virtual.bean.GuestInfos
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffApplyPageInfo
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffAutoReplyDetailWrapper
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffAutoReplyWrapperItem
import com.ralteto.mobile.hhjz.ui.virtual.bean.StaffCafeIndex
import com.ralteto.mobile.hhjz.ui.virtual.bean.SubtitleWrapper
import com.ralteto.mobile.hhjz.ui.virtual.talent.TalentMsg

/**
 * Holds one event holder per request kind. Every request method follows the same launch, apiCall
 * and branch-on-result shape, so a new request can copy any existing method and add its own
 * backing field and read-only property.
 */
class CafeViewModel : BaseViewModel() {
    /**
     * TAG is the class's simple name and is used as the log tag by most error branches.
     */
    companion object{
        val TAG: String = CafeViewModel::class.java.simpleName
    }

    //******************************************** LiveData 数据转入 ***************************************************

    private var _cafeViewFailData = SingleLiveEvent<String>()
    /**
     * Backing holders stay private and mutable. Screens observe them only through the LiveData
     * properties below, so only this view model can emit values.
     */
    private var _cafeViewData = SingleLiveEvent<SubtitleWrapper>()
    private var _filtersListData = SingleLiveEvent<FilterOptionsWrapperList>()
    /**
     * Both the V1 and V2 cafe-index flows have their own success and failure holders. Their
     * failure branches also post to the shared cafeViewFailData.
     */
    private var _indexOfCafeInfo = SingleLiveEvent<CafeClassify>()
    private var _indexOfCafeInfoV2 = SingleLiveEvent<CafeClassifyV2>()
    private var _indexOfCafeInfoFail = SingleLiveEvent<String>()
    private var _indexOfCafeInfoFailV2 = SingleLiveEvent<String>()
    private var _staffApplyPageInfo = SingleLiveEvent<StaffApplyPageInfo>()
    private var _cafeGuestSubtitle = SingleLiveEvent<StaffCafeIndex>()
    private var _guestInfos = SingleLiveEvent<GuestInfos>()
    /**
     * Carries the status string the caller passed to postSwitchOrderStatus, not a value read from
     * the response.
     */
    private var _orderStatus = SingleLiveEvent<String>()
    private var _autoReplyList = SingleLiveEvent<AutoReplyList>()
    private var _autoRoleReplyList = SingleLiveEvent<AutoReplyList>()
    /**
     * Carries the list position given to postDeleteAutoReply, so the observer can remove that row
     * without reloading the list.
     */
    private var _deleteAutoReply = SingleLiveEvent<Int>()
    /**
     * Carries the list position given to postSettingAutoReply. The position is never sent to the
     * server.
     */
    private var _settingAutoReply = SingleLiveEvent<Int>()
    /**
     * Holds only the contents list unwrapped from StaffAutoReplyDetailWrapper, not the wrapper
     * itself.
     */
    private var _autoReplyDetail = SingleLiveEvent<List<StaffAutoReplyWrapperItem>>()
    private var _userSnuid = SingleLiveEvent<ImSunid>()
    /**
     * Void-typed holders carry no data. A posted value, null for Void, only signals that the
     * request succeeded.
     */
    private var _signClerk = SingleLiveEvent<Void>()
    private var _clerkBehavior = SingleLiveEvent<Boolean>()
    private var _talentVerify = SingleLiveEvent<TalentVerifyList>()
    private var _rolePlayList = SingleLiveEvent<RolePlayList>()
    private var _addRolePlay = SingleLiveEvent<RolePlay>()
    private var _talentIndex = SingleLiveEvent<TalentIndexWrapper>()
    private var _talentVerifyEdit = SingleLiveEvent<TalentInfo>()
    /**
     * Carries the sid that was deleted, echoed back from postRoleVerifyDelete's argument.
     */
    private var _talentRoleDelete = SingleLiveEvent<Int>()
    private var _talentRoleAdd = SingleLiveEvent<RolePlay>()
    private var _talentGameList = SingleLiveEvent<TalentGameWraper>()
    /**
     * Carries the text field of the GamesStr response, not the whole object.
     */
    private var _talentCheckGames = SingleLiveEvent<String>()
    private var _searchStaff = SingleLiveEvent<SearchStaffWrapper>()
    /**
     * Search results are split into first-page and load-more holders, so a list can replace or
     * append depending on which one fires.
     */
    private var _searchStaffLoadMore = SingleLiveEvent<SearchStaffWrapper>()
    private var _searchStaffV2 = SingleLiveEvent<SearchStaffWrapperV2>()
    private var _searchStaffLoadMoreV2 = SingleLiveEvent<SearchStaffWrapperV2>()
    private var _userFollowState = SingleLiveEvent<StaffInfoV2>()
    private var _sentClerkBeats = SingleLiveEvent<Void>()
    private var _talentRolesListV2 = SingleLiveEvent<TalentRolesListV2>()
    private var _staffIndexV2 = SingleLiveEvent<StaffIndexV2>()
    private var _roleChose = SingleLiveEvent<RolePlayingChoose>()
    /**
     * Carries the caller's StarSearch object after its dynamics field has been overwritten from
     * the response.
     */
    private var _roleChoseNotExists = SingleLiveEvent<StarSearch>()
    private var _paymentType = SingleLiveEvent<Boolean>()
    private var _liveList = SingleLiveEvent<CafeTopLiveWrapper>()
    /**
     * Unlike its neighbours this is a plain MutableLiveData, so it keeps the last LiveCheck and
     * hands it to any observer that subscribes later.
     */
    private val _checkLiveValid = MutableLiveData<LiveCheck>()
    private var _hostLiveState = SingleLiveEvent<HostLiveState>()

    /**
     * 创建 LiveData 数据获取入口
     */
    val cafeViewFailData: LiveData<String>
        get() = _cafeViewFailData

    /**
     * Each property widens its backing holder to LiveData, which has no public setter, so
     * observers cannot push values back.
     */
    val cafeViewData: LiveData<SubtitleWrapper>
        get() = _cafeViewData

    val filtersListData: LiveData<FilterOptionsWrapperList>
        get() = _filtersListData

    val indexOfCafeInfo: LiveData<CafeClassify>
        get() = _indexOfCafeInfo

    val indexOfCafeInfoFail: LiveData<String>
        get() = _indexOfCafeInfoFail

    val indexOfCafeInfoFailV2: LiveData<String>
        get() = _indexOfCafeInfoFailV2

    val indexOfCafeInfoV2: LiveData<CafeClassifyV2>
        get() = _indexOfCafeInfoV2

    val staffApplyPageInfo: LiveData<StaffApplyPageInfo>
        get() = _staffApplyPageInfo

    val cafeGuestSubtitle: LiveData<StaffCafeIndex>
        get() = _cafeGuestSubtitle

    val guestInfos: LiveData<GuestInfos>
        get() = _guestInfos

    val orderStatus: LiveData<String>
        get() = _orderStatus

    val autoReplyList: LiveData<AutoReplyList>
        get() = _autoReplyList

    val autoRoleReplyList: LiveData<AutoReplyList>
        get() = _autoRoleReplyList

    val deleteAutoReply: LiveData<Int>
        get() = _deleteAutoReply

    val settingAutoReply: LiveData<Int>
        get() = _settingAutoReply

    val autoReplyDetail: LiveData<List<StaffAutoReplyWrapperItem>>
        get() = _autoReplyDetail

    val userSnuid: LiveData<ImSunid>
        get() = _userSnuid

    val sentClerkBeats: LiveData<Void>
        get() = _sentClerkBeats

    val clerkBehavior: LiveData<Boolean>
        get() = _clerkBehavior

    val talentVerify: LiveData<TalentVerifyList>
        get() = _talentVerify

    val rolePlayList: LiveData<RolePlayList>
        get() = _rolePlayList

    val addRolePlay: LiveData<RolePlay>
        get() = _addRolePlay

    val talentIndex: LiveData<TalentIndexWrapper>
        get() = _talentIndex

    val talentVerifyEdit: LiveData<TalentInfo>
        get() = _talentVerifyEdit

    val talentRoleDelete: LiveData<Int>
        get() = _talentRoleDelete

    val talentRoleAdd: LiveData<RolePlay>
        get() = _talentRoleAdd

    val talentGameList: LiveData<TalentGameWraper>
        get() = _talentGameList

    val talentCheckGames: LiveData<String>
        get() = _talentCheckGames

    val searchStaff: LiveData<SearchStaffWrapper>
        get() = _searchStaff

    val searchStaffLoadMore: LiveData<SearchStaffWrapper>
        get() = _searchStaffLoadMore

    val searchStaffV2: LiveData<SearchStaffWrapperV2>
        get() = _searchStaffV2

    val searchStaffLoadMoreV2: LiveData<SearchStaffWrapperV2>
        get() = _searchStaffLoadMoreV2

    val userFollowState: LiveData<StaffInfoV2>
        get() = _userFollowState

    val signClerk: LiveData<Void>
        get() = _signClerk

    val talentRolesListV2: LiveData<TalentRolesListV2>
        get() = _talentRolesListV2

    val staffIndexV2: LiveData<StaffIndexV2>
        get() = _staffIndexV2

    val roleChose: LiveData<RolePlayingChoose>
        get() = _roleChose

    val roleChoseNotExists: LiveData<StarSearch>
        get() = _roleChoseNotExists

    val paymentType: LiveData<Boolean>
        get() = _paymentType

    val hostLiveState: LiveData<HostLiveState>
        get() = _hostLiveState

    val liveList: LiveData<CafeTopLiveWrapper>
        get() = _liveList

    /**
     * The property and the checkLiveValid() function share a name. Kotlin picks between them by
     * call syntax, so reading checkLiveValid gives this LiveData and calling checkLiveValid()
     * starts the request.
     */
    val checkLiveValid: LiveData<LiveCheck>
        get() = _checkLiveValid

    //******************************************** Network Requests ***************************************************//

    fun loadLiveList(){
        // launchOnUI starts the coroutine. apiCall runs the block and wraps its return value, or a
        // thrown error, into an MBResult.
        launchOnUI{

            val result = apiCall {
                // Builds the request object and invokes it with the call operator, then keeps only
                // its data field as the success payload.
                LiveListRequest()().data
            }

            // Success<*> is matched with a star projection because the payload type is erased, so
            // the explicit nullable cast below restores it.
            if (result is MBResult.Success<*>) {
                val data = result.data as CafeTopLiveWrapper?
                _liveList.postValue(data)
            } else if (result is MBResult.Error) {
                // On failure this method only shows a toast. liveList and cafeViewFailData receive
                // nothing, so observers get no signal that the load failed.
                ToastUtils.show(ErrorFormatter.getMessage(result.exception))
            }
        }
    }

    fun checkLiveValid() {

        launchOnUI{
            val result = apiCall {
                // No data field is taken here. Whatever the invoked request returns is what gets
                // cast to LiveCheck on success.
                LiveCheckRequest()()
            }

            if (result is MBResult.Success<*>) {
                // The nullable cast lets a null payload through. It is stored with value rather
                // than postValue, so it is set at once on the current thread.
                val data = result.data as LiveCheck?
                _checkLiveValid.value = data
            } else if (result is MBResult.Error) {
                ToastUtils.show(ErrorFormatter.getMessage(result.exception))
            }
        }
    }

    fun requestHostLiveState(position: Int) {
        // Passing the lambda in parentheses is the same call as the trailing-lambda form used
        // elsewhere.
        launchOnUI({
            val result = apiCall {
                HostLiveStateFetcher()().data
            }
            if (result is MBResult.Success<*>) {
                // The cast is non-nullable, so this branch expects a non-null HostLiveState
                // payload.
                val data = result.data as HostLiveState
                // Stamps the caller's position onto the response. For example, position 3 comes
                // back as pos 3, so the observer knows which list item the host state belongs to.
                data.pos = position
                _hostLiveState.postValue(data)
            } else if (result is MBResult.Error) {
                ToastUtils.show(ErrorFormatter.getMessage(result.exception))
            }
        })
    }

    /**
     * 开始调取 网络请求方法
     */
    fun getCafeViewList(kind: Int) {

        launchOnUI{
            val result = apiCall {
                // kind is forwarded unchanged to CafeViewListRequest and selects which listing the
                // server returns.
                CafeViewListRequest(kind)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as SubtitleWrapper?
                _cafeViewData.postValue(data)
            } else if (result is MBResult.Error) {
                // This error pattern recurs in most methods: format once, log with the method
                // name, toast, then post the same text to the shared failure holder.
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " getCafeViewList ERR $s")
                ToastUtils.show(s)
                // cafeViewFailData is shared by nearly every request here. An observer of it
                // cannot tell which call failed, only that one did.
                _cafeViewFailData.postValue(s)
            }
        }
    }

    /**
     * 筛选列表信息
     */
    fun requestFiltersList(type: Int) {

        launchOnUI{

            val result = apiCall {
                // type is forwarded to FiltersListFetcher. Filter failures go to the same shared
                // failure holder as list failures.
                FiltersListFetcher(type)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as FilterOptionsWrapperList?
                _filtersListData.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestFiltersList ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }


        }
    }

    /**
     * 按筛选条件获取列表信息
     * 页码     page ：
     * 行数     size:
     * 性别     gender：
     * 年龄    years：
     * 星座    constellation：
     * 是否在线  is_online ：
     */
    fun requestGuestInfos(
        kind: Int,
        page: Int,
        size: Int,
        gender: Int,
        years: Int,
        level: String,
        constellation: String,
        is_online: Int
    ) {


        launchOnUI{

            val result = apiCall {
                // Arguments go to GuestInfosFetcher in declaration order: kind, page, size,
                // gender, years, level, constellation, is_online. Swapping two same-typed Int or
                // String arguments here would compile but query the wrong field.
                GuestInfosFetcher(kind, page, size, gender, years, level, constellation, is_online)().data
            }
            if (result is MBResult.Success<*>) {
                // The parsed GuestInfos is posted as-is. Paging across several page values is left
                // to the observer.
                val data = result.data as GuestInfos?
                _guestInfos.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestGuestInfos ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        }
    }

    /**
     * 获取咖啡馆分类数据
     */
    fun requestIndexOfCafeInfo() {

        launchOnUI{
            val result = apiCall {
                // Fetches the V1 cafe classification. The V2 method below uses a separate fetcher
                // and separate holders.
                CafeInfoIndexFetcher()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as CafeClassify?
                _indexOfCafeInfo.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestIndexOfCafeInfo ERR $s")
                ToastUtils.show(s)
                // Failure is reported twice, first to the index-specific holder and then to the
                // shared one, so a screen watching either is notified.
                _indexOfCafeInfoFail.postValue(s)
                _cafeViewFailData.postValue(s)
            }

        }
    }

    /**
     * 获取咖啡馆分类数据
     */
    fun requestIndexOfCafeInfoV2() {

        launchOnUI{
            val result = apiCall {
                // Same shape as the V1 index request but with CafeInfoIndexV2Fetcher and the
                // CafeClassifyV2 model.
                CafeInfoIndexV2Fetcher()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as CafeClassifyV2?
                _indexOfCafeInfoV2.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestIndexOfCafeInfo ERR $s")
                ToastUtils.show(s)
                // Reports to the V2-specific failure holder before the shared one, mirroring the
                // V1 method.
                _indexOfCafeInfoFailV2.postValue(s)
                _cafeViewFailData.postValue(s)
            }

        }
    }


    /**
     * 获取申请页面信息
     */
    fun requestStaffApplyPageInfo() {

        launchOnUI{

            val result = apiCall {
                // StaffApplyPageInfoRequest takes no arguments, so the page info depends only on
                // the server-side session.
                StaffApplyPageInfoRequest()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as StaffApplyPageInfo?
                _staffApplyPageInfo.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestIndexOfCafeInfo ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        }
    }

    /**
     * 获取咖啡馆的 口播列表
     */
    fun requestCafeGuestSubtitle() {

        launchOnUI{
            val result = apiCall {
                // Result goes to cafeGuestSubtitle as a StaffCafeIndex.
                RequestCafeGuestSubtitleCall()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as StaffCafeIndex?
                _cafeGuestSubtitle.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestCafeGuestSubtitle ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        }
    }

    /**
     * 切换接单状态，成功后回传 status
     */

    fun postSwitchOrderStatus(status: String) {

        launchOnUI{
            val result = apiCall {
                // The status string is sent as given. No check against allowed values happens
                // here.
                PostSwitchOrderStatusCall(status)().data
            }

            // On success the caller's own status is echoed, so observers learn which state was
            // applied even though the response body carries none.
            if (result is MBResult.Success<*>) {
                val data = result.data as Void?
                _orderStatus.postValue(status)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " postSwitchOrderStatus ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }


        }
    }

    /**
     * 获取角色的自动回复列表
     */
    fun requestRoleAutoReplyList(starKey: Int, starValue: Int) {

        launchOnUI{
            val result = apiCall {
                // starKey and starValue pick the role whose replies are listed. Results go to
                // autoRoleReplyList, kept apart from the general autoReplyList.
                AutoReplyListRequest(starKey, starValue)().data
            }

            if (result is MBResult.Success<*>) {
                val data = result.data as AutoReplyList?
                _autoRoleReplyList.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestRoleAutoReplyList ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        }
    }

    /**
     * 删除自动回复，成功后回传 pos
     */
    fun postDeleteAutoReply(pos : Int, pid: Int) {

        launchOnUI{
            val result = apiCall {
                // The request is a function imported under an alias and called directly, not an
                // object invoked with the call operator. Only pid goes to the server, while pos
                // stays local.
                PostDeleteAutoReplyContinuation(pid).data
            }
            // For example, deleting the item shown at position 4 with pid 120 posts 4 on success,
            // letting the adapter drop row 4.
            if (result is MBResult.Success<*>) {
                val data = result.data as Void?
                _deleteAutoReply.postValue(pos)
            } else if (result is MBResult.Error) {
                // This error branch logs and posts to the shared holder but shows no toast.
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " postDeleteAutoReply ERR $s")
                _cafeViewFailData.postValue(s)
            }
        }
    }

    /**
     * 获取自动回复列表
     */
    fun requestAutoReplyList() {

        launchOnUI{
            val result = apiCall {
                // Loads the account-wide auto-reply list, with no role key, into autoReplyList.
                RequestAutoReplyListCall()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as AutoReplyList?
                _autoReplyList.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestAutoReplyList ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        }
    }

    /**
     * 修改或者新增需要 回复消息的内容
     * 入参,
     * star_key、star_value、type：
     * 主键id  pid;
     * 回复内容  corpus_content：
     * 成功后回传 pos
     */
    fun postSettingAutoReply(
        star_key: Int, star_value: Int, pos: Int, pid: Int,
        type: Int, corpus_content: List<StaffAutoReplyWrapperItem>
    ) {

        launchOnUI{
            val result = apiCall {
                // pid identifies the entry being edited; the Chinese comment above describes it as
                // the primary key. corpus_content is the full list of reply items, and type is
                // sent unchanged. pos is not sent.
                PostSettingAutoReplyContinuation(star_key, star_value, pid, type, corpus_content).data
            }
            if (result is MBResult.Success<*>) {
                // The echoed pos tells the observer which row to refresh after the edit or insert
                // succeeds.
                val data = result.data as Void?
                _settingAutoReply.postValue(pos)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, "####### postSettingAutoReply ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        }
    }

    /**
     * 获取自动回复的详情信息，通过主键id获取
     */
    fun requestAutoReplyDetail(pid: Int) {

        launchOnUI{
            val result = apiCall {
                // pid selects one auto-reply entry to load in full.
                RequestAutoReplyDetailCall(pid)().data
            }
            if (result is MBResult.Success<*>) {
                // The cast is non-nullable, so this branch expects a non-null
                // StaffAutoReplyDetailWrapper before its contents are taken.
                val data = result.data as StaffAutoReplyDetailWrapper
                // Only the contents list is exposed, which is what the detail editor binds to.
                _autoReplyDetail.postValue(data.contents)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestAutoReplyDetail ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        }
    }

    /**
     * 从用户的用户ID换取 IM 里面通讯用的用户ID
     */
    fun requestSnuid(userId: String) {

        launchOnUI{
            val result = apiCall {
                // Exchanges the app user id for the id used by IM messaging; the Chinese comment
                // above says so.
                SnuidRequest(userId)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as ImSunid?
                _userSnuid.postValue(data)
            } else if (result is MBResult.Error) {
                // Failure here is logged and posted to the shared holder, but no toast is shown.
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestSnuid ERR $s")
                _cafeViewFailData.postValue(s)
            }
        }
    }

    fun sentClerkBehavior(clerkTagId: String) {
        launchOnUI{

            val result = apiCall {
                // No call operator and no data field are used. apiCall wraps whatever the aliased
                // function returns, and that value is cast to Boolean on success.
                SentClerkBehaviorContinuation(clerkTagId)
            }
            if (result is MBResult.Success<*>) {
                // The cast is non-nullable, so this branch expects a non-null Boolean. That value
                // is what clerkBehavior carries.
                val data = result.data as Boolean
                Log.i("sentClerkBehavior", "clerkTagId $clerkTagId")
                _clerkBehavior.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " sentClerkBehavior ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }


        }
    }

    fun requestTalentVerify() {

        launchOnUI{

            val result = apiCall {
                // Loads the current talent verification list through an aliased function, taking
                // its data field.
                RequestTalentVerifyContinuation().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as TalentVerifyList?
                _talentVerify.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " sentClerkBehavior ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        }
    }

    /**
     * 周付或月付任一为 2 时提示已开放，否则提示已关闭
     */
    fun postUpdatePaymentType(payment: HashMap<String, Int>) {
        launchOnUI({
            val result = apiCall {
                // The whole map is sent to the server. The toast logic below reads only its weekly
                // and monthly keys.
                PostUpdatePaymentTypeCall(payment)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as Void?
                with(payment["weekly"]) {
                    // Worked case: weekly 2 shows the opened toast. Weekly 1 with monthly 2 also
                    // shows opened. Weekly 1 with monthly 1, or both keys missing (null is never
                    // equal to 2), shows closed.
                    if (this==2) {
                        ToastUtils.show("已开放", true)
                    } else{
                        with(payment["monthly"]) {
                            if (this==2) {
                                ToastUtils.show("已开放", true)
                            } else{
                                ToastUtils.show("已关闭", true)
                            }
                        }
                    }
                }

                // true is posted after any successful update, whether the toast said opened or
                // closed.
                _paymentType.postValue(true)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### postUpdatePaymentType ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        })
    }

    fun requestRolePlayList() {
        launchOnUI{
            val result = apiCall {
                // Loads the full role-play list into rolePlayList.
                RolePlayListRequest()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as RolePlayList?
                _rolePlayList.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ### requestRolePlayList ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        }
    }

    fun getRolesListV2() {
        launchOnUI{
            val result = apiCall {
                // Loads the V2 talent role list into talentRolesListV2.
                RolesListV2Request()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as TalentRolesListV2?
                _talentRolesListV2.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### requestTalentIndex ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }


        }
    }

    /**
     * params： sid 角色ID
     * voice 声音文件
     * voiceTime 时间
     */
    fun postRoleVerifyAdd(sid: String, voice: String, voiceTime: String) {

        launchOnUI({
            val result = apiCall {
                // sid, voice and voiceTime are forwarded in that order to the aliased add
                // function. The Chinese comment above calls them the role id, the voice file and
                // the time.
                PostRoleVerifyAddContinuation(sid, voice, voiceTime).data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as RolePlay?
                Log.e(TAG, " ### postRoleVerifyAdd suc $data")
                // The added role goes to talentRoleAdd, not to addRolePlay, which is fed only by
                // requestRolePlayAdd.
                _talentRoleAdd.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ### postRoleVerifyAdd ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        })
    }

    fun requestRolePlayAdd(key: String, value: String) {

        launchOnUI{
            val result = apiCall {
                // key and value are passed to RolePlayAddRequest. The created RolePlay is posted
                // to addRolePlay.
                RolePlayAddRequest(key, value)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as RolePlay?
                _addRolePlay.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### requestRolePlayAdd2 ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }


        }
    }


    fun requestTalentIndex() {

        launchOnUI{

            val result = apiCall {
                // Loads the talent home data through an aliased function into talentIndex.
                RequestTalentIndexContinuation().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as TalentIndexWrapper?
                _talentIndex.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### requestTalentIndex ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }


        }
    }

    fun requestStaffIndexV2() {

        launchOnUI{
            val result = apiCall {
                // Loads V2 staff index data into staffIndexV2.
                StaffIndexV2Request()().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as StaffIndexV2?
                _staffIndexV2.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### getStaffIndexV2 ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }


        }
    }

    fun putTalentVerify(talentMap: Map<String, String>) {
        launchOnUI({
            val result = apiCall {
                // The map of edited talent fields is sent unchanged. The returned TalentInfo, not
                // the input map, is posted to talentVerifyEdit.
                PutTalentVerifyCall(talentMap)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as TalentInfo?
                _talentVerifyEdit.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " sentClerkBehavior ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        })
    }

    /**
     * 删除角色认证，成功后回传 sid
     */
    fun postRoleVerifyDelete(sid: Int) {
        launchOnUI{
            val result = apiCall {
                // Only sid is sent. On success the same sid is echoed so the observer can remove
                // that role.
                PostRoleVerifyDeleteContinuation(sid).data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as Void?
                _talentRoleDelete.postValue(sid)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ### postRoleVerifyDelete ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        }
    }


    fun requestTalentGameList() {

        launchOnUI{
            val result = apiCall {
                // Loads the talent game list through an aliased function into talentGameList.
                RequestTalentGameListContinuation().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as TalentGameWraper?
                _talentGameList.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ### requestTalentGameList ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        }
    }

    fun postCheckTalentGames(sid: String) {
        launchOnUI({
            val result = apiCall {
                // sid is passed to CheckTalentGamesRequest. On success the response text is posted
                // to this view model's observers.
                CheckTalentGamesRequest(sid)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as GamesStr
                _talentCheckGames.postValue(data.text)
                // Also broadcasts a TalentMsg on the event bus, so screens not observing this view
                // model can react to the game change.
                EventBusHelper.postEvent(TalentMsg())
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ### postCheckTalentGames ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        })
    }

    /**
     * page 大于 1 时按加载更多回传
     */
    fun requestSearchStaff(search: String, page: String, size: String) {
        launchOnUI({
            val result = apiCall {
                // search, page and size are forwarded as strings. page is parsed only after a
                // successful response.
                SearchStaffRequest(search, page, size)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as SearchStaffWrapper?
                if (page.toInt() > "1".toInt()) {
                    _searchStaffLoadMore.postValue(data)
                } else {
                    _searchStaff.postValue(data)
                }
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### requestTalentIndex ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        })
    }

    /**
     * page 大于 1 时按加载更多回传
     */
    fun requestSearchStaffV2(search: String, page: String, size: String) {
        launchOnUI({
            val result = apiCall {
                // Same paging split as requestSearchStaff, but with the V2 request and wrapper
                // types.
                SearchStaffV2Request(search, page, size)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as SearchStaffWrapperV2?
                if (page.toInt() > "1".toInt()) {
                    _searchStaffLoadMoreV2.postValue(data)
                } else {
                    _searchStaffV2.postValue(data)
                }
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### requestTalentIndex ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        })
    }

    fun postUserFollowState(searchStaffInfo: StaffInfoV2) {
        launchOnUI({
            val result = apiCall {
                // The StaffInfoV2 object is sent as the request argument. Which of its fields
                // drive follow or unfollow is decided by PostUserFollowStateCall.
                PostUserFollowStateCall(searchStaffInfo)().data
            }
            if (result is MBResult.Success<*>) {
                // The caller's own StaffInfoV2 instance is posted back, so the observer can match
                // it to the list item it came from.
                val data = result.data as Void?
                _userFollowState.postValue(searchStaffInfo)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ### postUserFollowState ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        })
    }

    /**
     * Overload taking only a clerk id. Success goes to sentClerkBeats, not userFollowState, so
     * observers of the two overloads are separate.
     */
    fun postUserFollowState(clerkId: String) {
        launchOnUI({
            val result = apiCall {
                PostUserFollowStateByIdCall(clerkId)().data
            }
            if (result is MBResult.Success<*>) {
                // The posted value is the Void? payload, in practice null, and only signals
                // completion.
                val data = result.data as Void?
                _sentClerkBeats.postValue(data)
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ### postUserFollowState ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }

        })
    }

    fun requestSignClerk(clerkId: Int) {
        launchOnUI({
            val result = apiCall {
                // clerkId is an Int here, unlike the String ids used by the follow and dismiss
                // calls.
                SignClerkRequest(clerkId)().data
            }
            if (result is MBResult.Success<*>) {
                val data = result.data as Void?
                _signClerk.postValue(data)
            } else if (result is MBResult.Error) {
                // Failure is logged and posted to the shared holder without a toast.
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " requestSnuid ERR $s")
                _cafeViewFailData.postValue(s)
            }
        })
    }

    /**
     * Unlike the other methods, this one returns a fresh event per call instead of using a shared
     * field. The caller must observe the returned object to learn of success.
     */
    fun dismissAngel(clerkId: String): SingleLiveEvent<Boolean> {
        // A new holder per call means two dismissals in flight report separately and cannot
        // overwrite each other.
        val event= SingleLiveEvent<Boolean>()

        launchOnUI({
            val result = apiCall {
                DismissAngelRequest(clerkId)().data
            }
            // On success true is set with setValue, which LiveData allows only on the main thread,
            // so this depends on launchOnUI resuming there.
            if (result is MBResult.Success<*>) {
                val data = result.data as Void?
                event.setValue(true)
            } else if (result is MBResult.Error) {
                // On failure only a toast is shown. The returned event never fires, so an observer
                // sees no false value.
                val s = ErrorFormatter.getMessage(result.exception)
                ToastUtils.show(s)
            }

        })
        // Returned before the request completes. The value arrives later through the event.
        return event
    }

    /**
     * 已存在时回传选择结果，否则把动态写入 starSearch 后回传
     */
    fun getRoleChose(key: String, value: String, starSearch: StarSearch) {
        launchOnUI({
            val result = apiCall {
                // key and value identify the role being chosen. The response tells whether a
                // matching choice already exists.
                RolePlayingChooseRequest(key, value)().data
            }
            if (result is MBResult.Success<*>) {
                // The cast is non-nullable, so this branch expects a non-null RolePlayingChoose.
                val data = result.data as RolePlayingChoose
                // If exists is true the server's choice is posted as-is. Otherwise the flow
                // switches to the caller's StarSearch object.
                if (data.exists) {
                    _roleChose.postValue(data)
                } else {
                    // Mutates the caller's StarSearch in place. Any other holder of that object
                    // sees the new dynamics too.
                    starSearch.dynamics = data.dynamics
                    // The same StarSearch instance the caller passed in is posted, now carrying
                    // the dynamics from the response.
                    _roleChoseNotExists.postValue(starSearch)
                }
            } else if (result is MBResult.Error) {
                val s = ErrorFormatter.getMessage(result.exception)
                Log.e(TAG, " ##### getRoleChose ERR $s")
                ToastUtils.show(s)
                _cafeViewFailData.postValue(s)
            }
        })
    }


}

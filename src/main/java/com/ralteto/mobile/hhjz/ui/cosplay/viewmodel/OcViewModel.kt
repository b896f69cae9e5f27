/*
 * Backs the OC screens by turning UI calls into requests on the extra API and publishing each
 * outcome through a private SingleLiveEvent exposed as read-only LiveData. Most network methods
 * build a HashMap of string parameters and hand it to executeRequest inside launchRequest with
 * showLoading set, sending success data or an error message to toasts or UiState wrappers. Saving
 * a character takes two stages: an optional Qiniu avatar upload, then an add or update call run
 * through launchOnUI and runTaskIO. Change detection and the follow flow read observable fields
 * that the caller must fill before calling isChange or followUnfollow.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.http.model.HttpResult
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateOcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteOcYcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcBabyTabBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfo
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfoWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcTabBeanWrapper
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil

/**
 * Holds the OC-related state and events; each method that emits writes to one backing event, and
 * no backing event is written by more than one method.
 */
class OcViewModel : BaseViewModel() {

    // the OC endpoints live on the extra API
    private val service get() = RetrofitManager.getInstance().extraApi

    // previous OC avatar/desc/name for change detection
    var ocAvatarInitial = ObservableField<String>()
    var ocDescInitial = ObservableField<String>()
    var ocNameInitial = ObservableField<String>()

    // 点击关注的YcOcSearchInfo对象
    var followUnfollowItem = ObservableField<YcOcSearchInfo>()

    /**
     * Receives an OcInfo holding the resolved id plus the avatar, name and description that were
     * submitted, set only after add or update succeeds.
     */
    private val _saveOcStar = SingleLiveEvent<OcInfo>()
     val saveOcStar:LiveData<OcInfo>
        get()= _saveOcStar


    /**
     * Carries no payload; deleteOcStar sets it to null, so observers react to the emission itself
     * rather than its value.
     */
    private val _deleteOc = SingleLiveEvent<Void>()
    val deleteOc: LiveData<Void>
        get() = _deleteOc

    /**
     * Gets the check response unchanged, leaving the caller to decide whether deletion may
     * proceed.
     */
    private val _deleteOcCheck = SingleLiveEvent<DeleteOcYcResponse>()
    val deleteOcCheck: LiveData<DeleteOcYcResponse>
        get() = _deleteOcCheck

    private val _ocTabList = SingleLiveEvent<YcOcTabBeanWrapper>()
    val ocTabList: LiveData<YcOcTabBeanWrapper>
        get() = _ocTabList

    /**
     * UiState pairs a success flag with either data or an error string, so one observer handles
     * both outcomes of a page load.
     */
    private val _ocContent = SingleLiveEvent<UiState<OcBabyBeanWrapper>>()
    val ocContent: LiveData<UiState<OcBabyBeanWrapper>>
        get() = _ocContent

    private val _ocYcRankList = SingleLiveEvent<UiState<OcYcRankBeanWrapper>>()
    val ocYcRankList: LiveData<UiState<OcYcRankBeanWrapper>>
        get() = _ocYcRankList

    private val _ocSearchInfo = SingleLiveEvent<UiState<YcOcSearchInfoWrapper>>()
    val ocSearchInfo: LiveData<UiState<YcOcSearchInfoWrapper>>
        get() = _ocSearchInfo

    private val _followUnfollow = SingleLiveEvent<FollowResponse>()
    val followUnfollow: LiveData<FollowResponse>
        get() = _followUnfollow

    private val _ocDetail = SingleLiveEvent<OcDetail>()
    val ocDetail: LiveData<OcDetail>
        get() = _ocDetail

    fun deleteOcStar(id: String?) {
        // A null or empty id returns before any request, so no loading, toast or event happens.
        if (id.isNullOrEmpty()) return
        launchRequest {
            executeRequest(
                request = { service.deleteOcStar(HashMap<String, String>().apply {
                    this["id"] = id
                }) },
                onSuccess = {
                    _deleteOc.value = null
                    ToastUtils.showToast("删除成功~")
                },
                onError = { errorMsg ->
                    ToastUtils.showToast(errorMsg)
                },
                showLoading = true
            )
        }

    }

    fun deleteOcStarCheck(id: String?) {
        // Same guard as deleteOcStar: without an id nothing is sent or emitted.
        if (id.isNullOrEmpty()) return
        launchRequest {
            executeRequest(
                request = { service.checkCanDeleteOcStar(HashMap<String, String>().apply {
                    this["id"] = id
                }) },
                onSuccess = {
                    _deleteOcCheck.value = it
                },
                onError = { errorMsg ->
                    ToastUtils.showToast(errorMsg)
                },
                showLoading = true
            )
        }

    }


    /**
     * Picks followOC or unfollowOC by isFollow, sending the same id and the type as a decimal
     * string to either endpoint.
     */
    fun followUnfollow(id: String, type: Int, isFollow: Boolean) {
        launchRequest {
            executeRequest(
                request = {
                    if (isFollow) {
                        service.followOC(HashMap<String, String>().apply {
                            this["id"] = id
                            this["type"] = "$type"
                        })
                    } else {
                        service.unfollowOC(HashMap<String, String>().apply {
                            this["id"] = id
                            this["type"] = "$type"
                        })
                    }
                },
                onSuccess = {
                    ToastUtils.showToast(if (isFollow) "关注成功" else "取消关注成功")
                    val followResponse = FollowResponse(isFollow)
                    if (type == 2) {
                        // For type 2 the event goes out only if followUnfollowItem was set
                        // beforehand, and the response carries that item; if it is null the
                        // success toast still shows but nothing is emitted. Other types emit a
                        // bare FollowResponse.
                        followUnfollowItem.get()?.let {
                            followResponse.ycOcSearchInfo = it
                            _followUnfollow.value = followResponse
                        }
                    } else {
                        _followUnfollow.value = followResponse
                    }

                },
                onError = { errorMsg ->
                    ToastUtils.showToast(errorMsg)
                },
                showLoading = true
            )
        }

    }

    /**
     * Unlike the rank and search loaders, a failure here is reported only through UiState(false,
     * error), with no toast.
     */
    fun getOcBabyContent(tabId: String?, page: Int, size: Int) {
        // An empty tabId skips the request, so the observer gets no state at all for that call.
        if (tabId.isNullOrEmpty()) return
        launchRequest {
            executeRequest(
                request = {
                    service.getOcBabyList(HashMap<String, String>().apply {
                        this["tabId"] = tabId
                        // Paging values are stringified, e.g. page 1 and size 20 are sent as "1"
                        // and "20".
                        this["page"] = "$page"
                        this["size"] = "$size"
                    })
                },
                onSuccess = {
                    _ocContent.value = UiState(true, data = it)
                },
                onError = { errorMsg ->
                    _ocContent.value = UiState(false, error = errorMsg)
                },
                showLoading = true
            )
        }

    }

    fun getOcBabyTabList() {
        // Builds the three tabs locally with fixed ids "1" to "3"; no request is made, and the
        // wrapper is set directly on the event.
        val list = ArrayList<YcOcBabyTabBean>()
        list.add(YcOcBabyTabBean("1", "热门"))
        list.add(YcOcBabyTabBean("2", "新生儿"))
        list.add(YcOcBabyTabBean("3", "在线"))
        _ocTabList.value = YcOcTabBeanWrapper(list)
    }

    fun getOcDetail(ocId: String) {
        launchRequest {
            executeRequest(
                request = {
                    service.getOcDetail(HashMap<String, String>().apply {
                        this["id"] = ocId
                    })
                },
                onSuccess = {
                    _ocDetail.value = it
                },
                onError = { errorMsg ->
                    ToastUtils.showToast(errorMsg)
                },
                showLoading = true
            )
        }

    }

    /**
     * On failure this both toasts and emits UiState(false, error), so the list observer sees the
     * error as well.
     */
    fun getOcYcRankList(type: Int, subType: Int, page: Int, size: Int) {
        launchRequest {
            executeRequest(
                request = {
                    service.getOcYcRankList(HashMap<String, String>().apply {
                        this["type"] = "$type"
                        this["size"] = "$size"
                        this["subType"] = "$subType"
                        this["page"] = "$page"
                    })
                },
                onSuccess = {
                    _ocYcRankList.value = UiState(true, data = it)
                },
                onError = { errorMsg ->
                    ToastUtils.showToast(errorMsg)
                    _ocYcRankList.value = UiState(false, error = errorMsg)
                },
                showLoading = true
            )
        }

    }

    /**
     * 检查 OC 资料是否有变更
     * @param avatar 当前头像 URL
     * @param name 当前名称
     * @param desc 当前描述
     * @return true 表示有变更，false 表示无变更
     */
    fun isChange(avatar: String, name: String, desc: String): Boolean {
        // A null initial value compares as "", so with nothing stored an empty input counts as
        // unchanged; e.g. name "" against an unset ocNameInitial is unchanged, while "Ann" is a
        // change.
        val currentAvatar = ocAvatarInitial.get() ?: ""
        val currentName = ocNameInitial.get() ?: ""
        val currentDesc = ocDescInitial.get() ?: ""

        // One differing field is enough, and the test is exact string equality, so added
        // whitespace also counts as a change.
        return avatar != currentAvatar ||
                name != currentName ||
                desc != currentDesc
    }

    /**
     * 创建或更新 OC 角色信息
     *
     * 有本地头像时先上传，上传成功后用返回的头像地址提交；
     * 没有本地头像或上传失败时，使用已有头像 serverHead 提交。
     *
     * @param starId 创建时传空/null，更新时传已有 id
     * @param localHead 本地图片路径，为空串或 null 时跳过上传
     * @param serverHead 已有头像 URL
     * @param name OC 名称
     * @param desc OC 简介
     * @param isAdd 是否为创建操作
     */
    fun saveOcStar(
        starId: String?,
        localHead: String?,
        serverHead: String,
        name: String,
        desc: String,
        isAdd: Boolean
    ) {
        // Both paths end in saveStarInfo: success passes the uploaded key, or serverHead when no
        // local file was given; an upload failure drops its message and submits serverHead
        // instead.
        uploadStarAvatar(
            localHead,
            serverHead,
            onSuccess = { uploadedAvatarUrl ->
                saveStarInfo(starId, name, uploadedAvatarUrl ?: "", desc, isAdd)
            },
            onError = {
                saveStarInfo(starId, name, serverHead, desc, isAdd)
            }
        )
    }

    private fun uploadStarAvatar(
        localAvatarPath: String?,
        ocAvatar: String,
        onSuccess: (String?) -> Unit,
        onError: (String) -> Unit
    ) {
        // With no local path the upload is skipped and success is reported at once with the
        // existing avatar.
        if (localAvatarPath.isNullOrEmpty()) {
            onSuccess(ocAvatar)
            return
        }
        // The remote key is COSPLAY_DIR followed by a file name generated from the local path; the
        // listener routes Qiniu's callbacks back to the two lambdas.
        QiniuUploader.getInstance().uploadFile(
            localAvatarPath,
            Constants.COSPLAY_DIR + FileNameUtil.generateImageFileName(localAvatarPath),
            UploadStarAvatarListener(onSuccess, ocAvatar, onError)
        )
    }

    private fun saveStarInfo(
        ocId: String?,
        ocName: String,
        ocAvatar: String,
        ocDesc: String,
        isCreate: Boolean
    ) {
        // The parameter map is built and sent inside runTaskIO, and the MBResult is then handled
        // in the launchOnUI block, where the LiveData is written.
        launchOnUI {
            val result = runTaskIO {
                val paramMap = mutableMapOf<String, String>().apply {
                    // Update sends the id under "id" and create under "oc_id"; a null ocId becomes
                    // "" in both cases.
                    if (!isCreate) put("id", ocId ?: "") else put("oc_id", ocId ?: "")
                    put("nick", ocName)
                    put("icon", ocAvatar)
                    put("desc", ocDesc)
                }
                // an existing entry is updated, otherwise a new one is added
                if (!isCreate) service.updateOc(paramMap) else service.addOc(paramMap)
            }
            when (result) {
                is MBResult.Success -> {
                    val response = result.data as AddOrUpdateOcResponse
                    // The response id is used only when none was passed: create with a null starId
                    // takes response.ocId, while a call with "42" keeps "42".
                    val id = if (ocId.isNullOrEmpty()) response.ocId else ocId
                    // The emitted OcInfo is assembled from the submitted values, not from fields
                    // echoed back by the server.
                    _saveOcStar.value = OcInfo(id,ocAvatar, ocName, ocDesc)
                }
                is MBResult.Error -> {
                    // On failure _saveOcStar is left untouched, so observers learn of it only
                    // through the toast text built by ErrorFormatter.
                    ToastUtils.showToast(ErrorFormatter.format(result.exception)) // 失败：使用错误信息
                }
            }
        }
    }

    /**
     * 搜索YC或OC数据列表
     *
     * @param input 搜索关键字
     * @param type 搜索类型
     * @param page 页码
     * @param size 每页大小
     */
    fun searchYcOcList(input: String, type: Int, page: Int, size: Int) {
        // The request object is invoked and its HttpResult unwrapped to data inside the request
        // lambda, so executeRequest sees only the wrapper.
        launchRequest {
            executeRequest(
                request = { SearchYcOcListRequest(type, input, page, size)().data },
                onSuccess = {
                    _ocSearchInfo.value = UiState(true, data = it)
                },
                onError = { errorMsg ->
                    ToastUtils.showToast(errorMsg)
                    _ocSearchInfo.value = UiState(false, error = errorMsg)
                },
                showLoading = true
            )
        }
    }

    /**
     * Wraps the search call as a suspend invokable object; it reads extraApi from RetrofitManager
     * itself instead of using the view model's service property.
     */
    class SearchYcOcListRequest(
        private val type: Int,
        private val name: String,
        private val page: Int,
        private val pageSize: Int
    ) {
        suspend operator fun invoke(): HttpResult<YcOcSearchInfoWrapper> {
            // type 1 searches OCs, anything else searches "yuc" entries
            val isOc = type == 1
            return RetrofitManager.getInstance().extraApi.searchYcOc(
                if (isOc) "oc" else "yuc",
                name,
                page,
                pageSize
            )
        }
    }

    /**
     * Adapts Qiniu's ResultCallback to the two lambdas, replacing a null argument before
     * forwarding in both callbacks.
     */
    class UploadStarAvatarListener(
        private val onSuccess: (key: String) -> Unit,
        private val fallbackKey: String,
        private val onError: (msg: String) -> Unit
    ) : QiniuUploader.ResultCallback {
        override fun fail(msg: String?) {
            // A null failure message is forwarded as "", and saveOcStar's error branch ignores the
            // message in any case.
            onError.invoke(msg ?: "")
        }

        override fun succeed(key: String?) {
            // A null key falls back to fallbackKey, the existing avatar, so onSuccess never
            // receives null from this listener.
            onSuccess.invoke(key ?: fallbackKey)
        }
    }

}

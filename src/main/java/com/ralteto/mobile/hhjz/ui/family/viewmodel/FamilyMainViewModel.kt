/*
 * Backs the family screens. Each public method runs a request inside launchOnUI, wraps it in
 * safeApiCall, and branches on the MBResult. The branch puts either the data or an ErrorFormatter
 * message into a private MutableLiveData or SingleLiveEvent, which the view reads through a
 * read-only LiveData getter. Flows that carry an image first upload the local file and send the
 * server request only from the upload callback, so the request carries the uploaded key or URL.
 * Depending on the method, failures go to a failure stream, a toast, both, or are dropped. The
 * ObservableField properties are for binding and are never written in this class.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.family.bean.CheckFamilyResult
import com.ralteto.mobile.hhjz.ui.family.bean.ContactFamilyInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyCheck
import com.ralteto.mobile.hhjz.ui.family.bean.CreateFamilyResult
import com.ralteto.mobile.hhjz.ui.family.bean.DeleteCPWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCPWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamily
import com.ralteto.mobile.hhjz.ui.family.bean.RecommendFamilyWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.SearchCPWrapper
import com.ralteto.mobile.hhjz.utils.FileNameUtil

/**
 * Results never come back as return values. They arrive later on the getter streams below, after
 * the calling method has already returned.
 */
class FamilyMainViewModel : BaseViewModel() {

    //推荐家族
    private val recommendFamilyState = MutableLiveData<UiState<RecommendFamilyWrapper>>()

    //查询家族
    private val checkFamilyResult = SingleLiveEvent<CheckFamilyResult>()
    /**
     * The success stream above is a SingleLiveEvent, but this one is a plain MutableLiveData. As
     * with any LiveData, an observer that attaches later receives the last failure message again.
     */
    private val _checkFamilyFail = MutableLiveData<String>()

    //搜索家族
    private val searchFamilyState = MutableLiveData<UiState<RecommendFamilyWrapper>>()

    //------------------------------------创建家族-------------------------------
    private val _createFamilyCheck = MutableLiveData<CreateFamilyCheck>()
    /**
     * This stream and _createFamilyFail are never set in this class. They are internal rather than
     * private, so module code that is handed this view model (createFamily passes it to
     * CreateFamilyScope) can post to them.
     */
    internal val createFamilyResult = MutableLiveData<CreateFamilyResult>()
    internal val _createFamilyFail = MutableLiveData<String>()

    //----------------编辑家族---------------
    private val updateFamilyResult = MutableLiveData<Boolean>()


    //------------------家族CP------------
    private val cpListEvent = SingleLiveEvent<FamilyCPWrapper>()
    private val setCPResult = MutableLiveData<String>()
    private val searchCPState = MutableLiveData<UiState<List<SearchCPWrapper.SearchCP>>>()

    private var addLiveStarData = MutableLiveData<FamilyCP>()
    private var addLiveStarFailData = MutableLiveData<String>()

    /**
     * Edit results use SingleLiveEvent, while the add and delete results around them use plain
     * MutableLiveData.
     */
    private var editLiveStarData = SingleLiveEvent<FamilyCP>()
    private var editLiveStarFailData = SingleLiveEvent<String>()

    private var deleteLiveStarData = MutableLiveData<DeleteCPWrapper>()
    private var deleteLiveStarFailData = MutableLiveData<String>()

    private var familyBannerData = MutableLiveData<FamilyBanner.Info>()
    /**
     * This is nullable because getMyFamily stores result.data.info here without any null check.
     */
    private var myFamilyInfoData = MutableLiveData<RecommendFamily?>()

    val familyAvatar = ObservableField<String?>()

    val familyCP = ObservableField<FamilyCP>()
    val family = ObservableField<RecommendFamily>()
    val familyFromContact = ObservableField<ContactFamilyInfoWrapper.Item>()

    val addLiveStar: LiveData<FamilyCP> get() = addLiveStarData
    val addLiveStarFail: LiveData<String> get() = addLiveStarFailData

    val checkFamily: LiveData<CheckFamilyResult> get() = checkFamilyResult
    val checkFamilyFail: LiveData<String> get() = _checkFamilyFail

    val createFamily: LiveData<CreateFamilyResult> get() = createFamilyResult
    val createFamilyCheck: LiveData<CreateFamilyCheck> get() = _createFamilyCheck
    val createFamilyFail: LiveData<String> get() = _createFamilyFail

    val deleteLiveStar: LiveData<DeleteCPWrapper> get() = deleteLiveStarData
    val deleteLiveStarFail: LiveData<String> get() = deleteLiveStarFailData

    val editLiveStar: LiveData<FamilyCP> get() = editLiveStarData
    val editLiveStarFail: LiveData<String> get() = editLiveStarFailData

    val familyBanner: LiveData<FamilyBanner.Info> get() = familyBannerData

    val getCPList: LiveData<FamilyCPWrapper> get() = cpListEvent
    val getRecommendFamily: LiveData<UiState<RecommendFamilyWrapper>> get() = recommendFamilyState
    val myFamilyInfo: LiveData<RecommendFamily?> get() = myFamilyInfoData
    val searchCP: LiveData<UiState<List<SearchCPWrapper.SearchCP>>> get() = searchCPState
    val searchFamily: LiveData<UiState<RecommendFamilyWrapper>> get() = searchFamilyState
    val setCP: LiveData<String> get() = setCPResult
    val updateFamily: LiveData<Boolean> get() = updateFamilyResult

    /**
     * Both the local and server avatar paths go to UploadCPAvatarCoroutine. Every caller in this
     * class passes an onError that repeats the request with serverAvatar, so a failed upload still
     * saves the CP, just with its existing avatar.
     */
    private fun uploadAvatarWithFallback(
        localAvatar: String,
        serverAvatar: String,
        onSuccess: (key: String) -> Unit,
        onError: (error: String) -> Unit
    ) {
        UploadCPAvatarCoroutine(
            localAvatar,
            onSuccess,
            serverAvatar,
            onError
        ).start()
    }

    /**
     * 添加家族CP
     */
    private fun addFamilyCPRequest(cpId: String, starId: String, avatarUrl: String, rateStr: String) {

        launchOnUI {
            when (val result = safeApiCall(
                apiCall = { AddFamilyCpRequest(
                    cpId,
                    starId,
                    avatarUrl,
                    rateStr
                ) }
            )) {
                is MBResult.Success -> {
                    // The posted FamilyCP is rebuilt from the request arguments, not from the
                    // response body. Observers therefore see exactly the avatar key that was sent.
                    addLiveStarData.value = FamilyCP(cpId, avatarUrl, starId)
                }
                is MBResult.Error -> {
                    addLiveStarFailData.value = ErrorFormatter.format(result.exception)
                }
            }
        }
    }

    private fun updateFamilyRequest(
        familyId: String,
        avatar: String,
        familyName: String,
        desc: String,
        condition: String,
        tags: List<String>

    ) {
        // 标签用逗号拼接:a,b,c
        val sb = StringBuilder()

        // Tags are joined with a trailing comma after each item, and the last comma is removed
        // below. For example, ["a", "b"] becomes "a,b," and then "a,b".
        for (item in tags) {

            sb.append(item)
            sb.append(",")
        }

        // An empty tag list leaves the builder empty. Without this guard, deleteCharAt(-1) would
        // throw. With it, "the_tag" is sent as "".
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }

        // Every field is sent on each update, including unchanged ones. The tag field is sent as
        // the single joined string rather than as a list.
        val param = mutableMapOf(
            "family_id" to familyId,
            "icon" to avatar,
            "name" to familyName,
            "desc" to desc,
            "condition" to condition,
            "the_tag" to sb.toString()
        )

        launchOnUI {
            when (val result = safeApiCall(apiCall = { UpdateFamilyCoroutine(param)() })) {
                is MBResult.Success -> {
                    // Only true is ever posted. A failure is shown as a toast only, so observers
                    // of updateFamily receive nothing when an update fails.
                    updateFamilyResult.value = true
                }
                is MBResult.Error -> {
                    ToastUtils.show("更新失败：${ErrorFormatter.format(result.exception)}")
                }
            }
        }
    }

    /**
     * 家族更新明星
     */
    private fun updateFamilyCPRequest(
        id: String,
        name: String,
        serverAvatar: String

    ) {

        // On success, serverAvatar here is the uploaded key; after an upload failure, it is the
        // old server avatar. Either way, the same value goes into the posted FamilyCP.
        launchOnUI {
            when (val result = safeApiCall(
                apiCall = { UpdateFamilyCPCoroutine(
                    id,
                    name,
                    serverAvatar
                )() }
            )) {
                is MBResult.Success -> {
                    editLiveStarData.value = FamilyCP(id, serverAvatar, name)
                }
                is MBResult.Error -> {
                    editLiveStarFailData.value = ErrorFormatter.format(result.exception)
                }
            }
        }
    }

    /**
     * The storage key is Constants.AVATAR_DIR followed by a file name generated from the local
     * path. The callback is handed to UploadAvatarListener, and the callers in this class treat
     * the String it receives as the uploaded image address.
     */
    fun uploadAvatar(path: String, result: (String) -> Unit) {
        QiniuUploader.getInstance().uploadFile(
            path, Constants.AVATAR_DIR + FileNameUtil.generateImageFileName(
                path
            ),
            UploadAvatarListener(result)
        )
    }

    /**
     * The add request is never sent straight away. It waits for the avatar upload, then sends the
     * new key on success or serverAvatar on failure.
     */
    fun addFamilyCP(
        id: String,
        name: String,
        localAvatar: String,
        serverAvatar: String,
        starName: String
    ) {

        uploadAvatarWithFallback(
            localAvatar, serverAvatar,
            onSuccess = {
                addFamilyCPRequest(id, name, it, starName)
            },
            onError = {
                addFamilyCPRequest(id, name, serverAvatar, starName)
            }
        )
    }

    /**
     * The result is paired with the requested familyId, so the observer knows which family the
     * answer belongs to even if several checks were made.
     */
    fun checkFamily(familyId: String) {

        launchOnUI {
            when (val result = safeApiCall(apiCall = { CheckFamilyRequest(familyId) })) {
                is MBResult.Success -> {
                    checkFamilyResult.setValue(CheckFamilyResult(result.data, familyId))
                }
                is MBResult.Error -> {
                    // A failure is both posted to checkFamilyFail and shown as a toast, so an
                    // observer of that stream should not toast it again.
                    val errorStr = ErrorFormatter.format(result.exception)
                    _checkFamilyFail.value = errorStr

                    ToastUtils.show(errorStr)
                }
            }
        }
    }

    /**
     * No create request is made until the avatar upload calls back. If that callback never runs,
     * neither createFamily nor createFamilyFail receives anything from this method.
     */
    fun createFamily(
        familyAvatar: String,
        familyName: String,
        familyCP: FamilyCP,
        familyDesc: String,
        familyCondition: String,
        tagList: List<String>
    ) {

        uploadAvatar(familyAvatar) { url ->

            // 标签用逗号拼接:a,b,c
            val sb = StringBuilder()

            // This uses the same comma join as updateFamilyRequest. An empty tagList yields "",
            // and ["x"] yields "x".
            for (item in tagList) {

                sb.append(item)
                sb.append(",")
            }

            if (sb.isNotEmpty()) {
                sb.deleteCharAt(sb.length - 1)
            }

            val createFamilyParam = mutableMapOf(
                "icon" to url,
                "name" to familyName,
                "cp_id" to familyCP.id,//明星id
                "desc" to familyDesc,
                "condition" to familyCondition,
                "the_tag" to sb.toString()
            )
            // Sending the request and posting its result are left to CreateFamilyScope, which
            // receives this view model and the assembled parameter map.
            launchOnUI { CreateFamilyScope(this@FamilyMainViewModel, createFamilyParam) }
        }
    }

    /**
     * 检查 创建家族来源的
     */
    fun createFamilyCheck() {

        // On success the server's CreateFamilyCheck is posted as is. On failure only a toast is
        // shown and nothing is posted to createFamilyCheck.
        launchOnUI {
            when (val result = safeApiCall(apiCall = { CreateFamilyCheckRequest() })) {
                is MBResult.Success -> {
                    _createFamilyCheck.value = result.data
                }
                is MBResult.Error -> {
                    ToastUtils.show("创建失败：${ErrorFormatter.format(result.exception)}")
                }
            }
        }
    }

    /**
     * confirm defaults to 0 and is passed through unchanged. The posted DeleteCPWrapper pairs the
     * server data with a FamilyCP built from id and name, so the observer can find the deleted
     * item.
     */
    fun deleteFamilyCP(id: String, name: String, confirm: Int = 0) {

        launchOnUI {
            when (val result = safeApiCall(apiCall = { DeleteFamilyCpRequest(id, confirm) })) {
                is MBResult.Success -> {
                    deleteLiveStarData.value = DeleteCPWrapper(result.data, FamilyCP(id, name))
                }
                is MBResult.Error -> {
                    deleteLiveStarFailData.value = ErrorFormatter.format(result.exception)
                }
            }
        }
    }

    fun editFamilyCP(id: String, name: String, localAvatar: String, serverAvatar: String) {

        uploadAvatarWithFallback(
            localAvatar, serverAvatar,
            onSuccess = {
                updateFamilyCPRequest(id, name, it)
            },
            onError = {
                updateFamilyCPRequest(id, name, serverAvatar)
            })
    }

    /**
     * Only success is handled. The else branch drops errors silently, so familyBanner keeps its
     * previous value, or stays unset, after a failure.
     */
    fun getFamilyBanner() {

        launchOnUI {
            when (val result = safeApiCall(apiCall = { GetFamilyBannerRequest() })) {
                is MBResult.Success -> {
                    familyBannerData.value = result.data.info
                }
                else -> {}
            }
        }
    }

    /**
     * scroll defaults to false. It does not affect the request, only the posted result.
     */
    fun getFamilyCPList(scroll: Boolean = false) {

        launchOnUI {
            when (val result = safeApiCall(apiCall = { GetFamilyCpListRequest() })) {
                is MBResult.Success -> {
                    // The caller's scroll flag is written onto the response object before posting,
                    // so the observer receives it together with the list it applies to.
                    result.data.scroll = scroll
                    cpListEvent.value = result.data
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    fun getMyFamily() {

        launchOnUI {
            // As with the banner, errors are ignored here. A successful response whose info is
            // null posts null, which observers of myFamilyInfo must handle.
            when (val result = safeApiCall(apiCall = { GetMyFamilyCoroutine()() })) {
                is MBResult.Success -> {
                    myFamilyInfoData.value = result.data.info
                }
                else -> {}
            }
        }
    }

    fun getRecommendFamily(
        page: Int,
        size: Int,
        isRefresh: Boolean
    ) {
        // Both branches copy isRefresh into the UiState, so the observer can tell a
        // pull-to-refresh result from a later page even when the request fails.
        launchOnUI {
            when (val result = safeApiCall(
                apiCall = { GetRecommendFamilyCoroutine(
                    page,
                    size
                )() }
            )) {
                is MBResult.Success -> {

                    recommendFamilyState.setValue(
                        UiState(
                            success = true,
                            refreshing = isRefresh,
                            response = result.data,
                        )
                    )
                }
                is MBResult.Error -> {
                    recommendFamilyState.setValue(
                        UiState(
                            success = false,
                            refreshing = isRefresh,
                            error = ErrorFormatter.format(result.exception)
                        )
                    )
                }
            }
        }
    }

    fun searchCP(keyWord: String) {

        launchOnUI {
            when (val result = safeApiCall(apiCall = { SearchCPCoroutine(keyWord)() })) {
                is MBResult.Success -> {
                    // A null list from the server becomes an empty mutable list, so a successful
                    // UiState never carries a null response.
                    searchCPState.setValue(
                        UiState(
                            success = true,
                            response = result.data.list ?: mutableListOf()
                        )
                    )

                }
                is MBResult.Error -> {
                    // An error is posted as a failed UiState and also shown as a toast, so the
                    // search screen gets both.
                    val errorStr = ErrorFormatter.format(result.exception)
                    searchCPState.setValue(UiState(success = false, error = errorStr))

                    ToastUtils.show("设置失败：${errorStr}")
                }
            }
        }
    }

    fun searchFamily(
        keyWord: String,
        page: Int,
        size: Int,
        isRefresh: Boolean
    ) {

        // This mirrors getRecommendFamily, with the keyword added. The refresh flag is likewise
        // echoed in both the success and error states.
        launchOnUI {
            when (val result = safeApiCall(
                apiCall = { SearchFamilyCoroutine(
                    keyWord, page, size
                )() }
            )) {
                is MBResult.Success -> {

                    searchFamilyState.setValue(
                        UiState(
                            success = true,
                            refreshing = isRefresh,
                            response = result.data
                        )
                    )
                }
                is MBResult.Error -> {
                    searchFamilyState.setValue(
                        UiState(
                            success = false,
                            refreshing = isRefresh,
                            error = ErrorFormatter.format(result.exception)
                        )
                    )
                }
            }
        }
    }

    /**
     * empty defaults to 0 and is passed through unchanged. On success the posted value is the
     * starId argument itself, not anything from the response.
     */
    fun setCurrentCP(starId: String, empty: Int = 0) {

        launchOnUI {
            when (val result = safeApiCall(apiCall = { SetCurrentCPCoroutine(starId, empty)() })) {
                is MBResult.Success -> {
                    setCPResult.value = starId
                }
                is MBResult.Error -> {
                    ToastUtils.show("设置失败：${ErrorFormatter.format(result.exception)}")
                }
            }
        }
    }

    /**
     * 更新家族信息
     */
    fun updateFamilyWithAvatar(
        familyId: String,
        oldAvatar: String,
        newAvatar: String,
        familyName: String,
        familyDesc: String,
        familyCondition: String,
        tagList: List<String>
    ) {

        // The avatars are compared by plain string equality. For example, an unchanged path
        // "a.jpg" versus "a.jpg" skips the upload and reuses oldAvatar, while any difference
        // uploads newAvatar and sends the resulting URL.
        if (oldAvatar != newAvatar) {

            uploadAvatar(newAvatar) { url ->

                updateFamilyRequest(
                    familyId,
                    url, familyName, familyDesc, familyCondition, tagList
                )
            }
        } else {
            updateFamilyRequest(
                familyId,
                oldAvatar, familyName, familyDesc, familyCondition, tagList
            )
        }
    }
}

/*
 * Drives the yc screens: most public methods send one request through ApiServiceManager's
 * services, then post the result on a private SingleLiveEvent that the UI reads through a
 * read-only LiveData getter, or show the formatted error as a toast. Saving a star is the one
 * chained path. saveYcStar first resolves the avatar through uploadStarAvatar, which either passes
 * the server avatar straight through or uploads the local file with QiniuUploader, and only then
 * calls saveStarInfo to add or update the record. The four ObservableField initial values hold the
 * form's starting state, and isChange compares the current inputs against them. getGiftList,
 * checkAddYcAndOc and checkIsAngel instead return a fresh LiveData for each call.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.api.ApiServiceManager
import com.ralteto.mobile.hhjz.bean.CommonResponse
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel.UiState
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.AddOrUpdateYcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CheckIsAngel
import com.ralteto.mobile.hhjz.ui.cosplay.bean.DeleteOcYcResponse
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcStar
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcTagBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TopTagResult
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcBabyTabBean
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcTabBeanWrapper
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcStarInfo
import com.ralteto.mobile.hhjz.utils.FileNameUtil

class YcViewModel : BaseViewModel() {
    /**
     * Each private event is written only inside this class and exposed below through a getter
     * typed as plain LiveData, so callers can observe it but cannot post to it.
     */
    private val deleteYcStarCheckEvent = SingleLiveEvent<DeleteOcYcResponse>()
    private val deleteYcStarEvent = SingleLiveEvent<Void>()
    private val saveYcStarEvent = SingleLiveEvent<YcStarInfo>()
    private val searchYcStarEvent = SingleLiveEvent<List<SearchYcStar>>()
    private val followTagWrapperEvent = SingleLiveEvent<FollowTagBeanWrapper>()
    private val ycSubTabListEvent = SingleLiveEvent<YcOcTabBeanWrapper>()
    private val ycListEvent = SingleLiveEvent<UiState<YcActorBeanWrapper>>()
    private val searchFollowTagsEvent = SingleLiveEvent<UiState<SearchYcTagBeanWrapper>>()
    private val followTagEvent = SingleLiveEvent<CommonResponse>()
    private val topTagEvent = SingleLiveEvent<TopTagResult>()
    private val ycDetailEvent = SingleLiveEvent<YcDetail>()
    /**
     * Carries no payload: a successful delete is signalled by posting null, so observers should
     * react to the emission itself rather than to its value.
     */
    val deleteYcStar: LiveData<Void> get() = deleteYcStarEvent
    val deleteYcStarCheck: LiveData<DeleteOcYcResponse> get() = deleteYcStarCheckEvent
    val followTag: LiveData<CommonResponse> get() = followTagEvent
    val saveYcStar: LiveData<YcStarInfo> get() = saveYcStarEvent
    val searchFollowTags: LiveData<UiState<SearchYcTagBeanWrapper>> get() = searchFollowTagsEvent
    val searchYcStar: LiveData<List<SearchYcStar>> get() = searchYcStarEvent
    val topTag: LiveData<TopTagResult> get() = topTagEvent
    val ycDetail: LiveData<YcDetail> get() = ycDetailEvent
    val ycList: LiveData<UiState<YcActorBeanWrapper>> get() = ycListEvent
    val ycSubTabList: LiveData<YcOcTabBeanWrapper> get() = ycSubTabListEvent
    val followTagWrapper: LiveData<FollowTagBeanWrapper> get() = followTagWrapperEvent

    /**
     * Starting values of the edit form; isChange reads any unset field as the empty string.
     */
    var ycAvatarInitial: ObservableField<String> = ObservableField()
    var ycNameInitial: ObservableField<String> = ObservableField()
    var ycDescInitial: ObservableField<String> = ObservableField()
    var ycTagsInitial: ObservableField<String> = ObservableField()

    /**
     * Deletes a yc through cosplayService; a null or empty id returns early with no request and no
     * event.
     */
    fun deleteYcStar(id: String?) {
        if (id.isNullOrEmpty()) return

        runTaskDSL<CommonResponse> {
            onRequest {
                ApiServiceManager.getInstance().cosplayService.deleteYc(id)
            }

            onSuccess {
                // Null is the only value a Void event can hold, so the emission alone is the
                // signal.
                deleteYcStarEvent.value = null
            }

            onError {
                ToastUtils.show(ErrorFormatter.format(it))
            }
        }
    }

    /**
     * Asks book2Service whether the yc may be deleted and forwards the server's answer. It deletes
     * nothing itself, so deleting needs a separate deleteYcStar call. Null or empty ids are
     * ignored.
     */
    fun deleteYcStarCheck(id: String?) {
        if (id.isNullOrEmpty()) return
        runTaskDSL<DeleteOcYcResponse> {
            onRequest {
                ApiServiceManager.getInstance().book2Service
                    .checkDeleteYc(id)
            }

            onSuccess {
                deleteYcStarCheckEvent.value = it
            }

            onError {
                ToastUtils.show(ErrorFormatter.format(it))
            }
        }
    }

    /**
     * Follows the tag when isFollow is true and unfollows it otherwise. tagName is used only in
     * the success toast, and both directions post to the same followTag event, so the event alone
     * does not say which one ran.
     */
    fun followTag(tagId: String, tagName: String, isFollow: Boolean) {
        runTaskDSL<CommonResponse> {
            onRequest {
                if (isFollow) {
                    ApiServiceManager.getInstance().cosplayService.followYcTag(
                        tagId
                    )
                } else {
                    ApiServiceManager.getInstance().cosplayService.cancelFollowYcTag(
                        tagId
                    )
                }
            }

            onSuccess {
                if (isFollow)
                    // The toast is the tag name followed by a follow-succeeded or
                    // unfollow-succeeded suffix.
                    ToastUtils.show("${tagName}关注成功")
                else {
                    ToastUtils.show("${tagName}取关成功")
                }
                followTagEvent.value = it
            }

            onError {
                ToastUtils.show(ErrorFormatter.format(it))
            }
        }
    }

    /**
     * Returns a new MutableLiveData on each call. On success it is filled with the oc gift list
     * when isOc is true and with the yc gift list otherwise. On error it stays empty and only a
     * toast appears. Callers must observe the returned instance, since nothing else refers to it.
     */
    fun getGiftList(id: String, isOc: Boolean): LiveData<OcYcGiftBeanWrapper> {
        return MutableLiveData<OcYcGiftBeanWrapper>().also {
            runTaskDSL<OcYcGiftBeanWrapper> {
                onRequest {
                    if (isOc) {
                        ApiServiceManager.getInstance().cosplayService.getOcGiftList(id)
                    } else {
                        ApiServiceManager.getInstance().cosplayService.getYcGiftList(id)
                    }
                }

                onSuccess { result ->
                    it.value = result
                }

                onError { e ->
                    ToastUtils.show(ErrorFormatter.format(e))
                }
            }
        }
    }

    /**
     * Loads one yc's detail into ycDetail; a failure only shows a toast, so observers get no
     * emission.
     */
    fun getYcDetail(ycId: String) {
        runTaskDSL<YcDetail> {
            onRequest {
                ApiServiceManager.getInstance().cosplayService.getYcDetail(
                    ycId
                )
            }

            onSuccess { result ->
                ycDetailEvent.value = result
            }

            onError { e ->
                ToastUtils.show(ErrorFormatter.format(e))
            }
        }
    }

    /**
     * Loads one page of yc actors; a null or empty type skips the request. Unlike most methods
     * here, failures are also posted as UiState.Error alongside the toast, so observers of ycList
     * see an emission on both outcomes.
     */
    fun getYcList(tabId: String?, type: String?, isAll: Boolean, page: Int, size: Int) {
        if (type.isNullOrEmpty()) return
        runTaskDSL<YcActorBeanWrapper> {
            onRequest {
                ApiServiceManager.getInstance().cosplayService.getYcList(
                    tabId,
                    type,
                    isAll,
                    page,
                    size
                )
            }

            onSuccess {
                ycListEvent.value = UiState.Success(it)
            }

            onError {
                ycListEvent.value = UiState.Error(it)
                ToastUtils.show(ErrorFormatter.format(it))
            }
        }
    }

    /**
     * Builds the three fixed sub-tabs locally, with ids 1, 2 and 3 in that order, and posts them
     * at once with no network call.
     */
    fun getYcSubTabList() {
        val defaultTabs = mutableListOf<YcOcBabyTabBean>()
        val scrShot =
            YcOcBabyTabBean("1", "热门")
        val newShop =
            YcOcBabyTabBean("2", "新秀")
        val online = YcOcBabyTabBean("3", "在线")
        defaultTabs.add(scrShot)
        defaultTabs.add(newShop)
        defaultTabs.add(online)
        ycSubTabListEvent.value = YcOcTabBeanWrapper(defaultTabs)
    }

    fun loadFollowTags() {
        runTaskDSL<FollowTagBeanWrapper> {
            onRequest {
                ApiServiceManager.getInstance().cosplayService.getFollowYcTags()
            }

            onSuccess {
                followTagWrapperEvent.value = it
            }

            onError {
                ToastUtils.show(ErrorFormatter.format(it))
            }
        }
    }

    /**
     * Returns true when any of the four inputs differs from its initial value, with unset initials
     * read as empty. For example, if the name initial was never set and the name input is empty,
     * that field counts as unchanged. Adding one character to desc makes the result true.
     */
    fun isChange(
        avatar: String,
        name: String,
        desc: String,
        tags: String
    ): Boolean {
        return avatar != (ycAvatarInitial.get() ?: "") ||
                name != (ycNameInitial.get() ?: "") ||
                desc != (ycDescInitial.get() ?: "") ||
                (ycTagsInitial.get() ?: "") != tags
    }

    /**
     * Sends the add or update request using an avatar URL that is already resolved. It runs on
     * launchOnUI and apiCall rather than runTaskDSL and matches the returned MBResult directly. id
     * is passed only on update, because addYc takes none.
     */
    private fun saveStarInfo(
        id: String?, starId: String,
        name: String, serverAvatar: String,
        starName: String, desc: String,
        tags: MutableList<String>, isAdd: Boolean
    ) {
        launchOnUI {
            val result = apiCall {
                if (isAdd) {
                    ApiServiceManager.getInstance().cosplayService.addYc(
                        starId, name, starName, serverAvatar, desc, tags
                    )
                } else {
                    ApiServiceManager.getInstance().cosplayService.updateYc(
                        id, starId, name, starName, serverAvatar, desc, tags
                    )
                }
            }
            when (result) {
                is MBResult.Success -> {
                    val data: AddOrUpdateYcResponse = result.data
                    // 新建时没有 id，使用服务端返回的 ycId
                    val ycId = if (id.isNullOrEmpty()) data.ycId else id
                    // The posted YcStarInfo is rebuilt from the local inputs plus the resolved id;
                    // ycId is the only field read from the response.
                    saveYcStarEvent.value = YcStarInfo(ycId, starId, name, starName, serverAvatar, desc, tags)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
    }

    /**
     * 保存Star 先更新头像 再更新普通信息
     */
    fun saveYcStar(
        id: String?, starId: String,
        localHead: String?, serverHead: String,
        name: String, starName: String, desc: String,
        tags: MutableList<String>, isAdd: Boolean
    ) {
        // Both callbacks lead to saveStarInfo, so a failed upload does not stop the save but falls
        // back to serverHead. A successful upload passes on the uploader's string, and a null
        // string becomes an empty avatar.
        uploadStarAvatar(
            localHead,
            serverHead,
            {
                saveStarInfo(
                    id,
                    starId,
                    name,
                    it ?: "",
                    starName,
                    desc,
                    tags,
                    isAdd
                )
            },
            {
                saveStarInfo(
                    id,
                    starId,
                    name,
                    serverHead,
                    starName,
                    desc,
                    tags,
                    isAdd
                )
            }
        )
    }

    /**
     * 没有本地头像时直接使用服务端头像，否则先上传本地头像
     */
    private fun uploadStarAvatar(
        localAvatar: String?,
        serverAvatar: String,
        onSuccess: (String?) -> Unit,
        onError: (String) -> Unit
    ) {
        // A null or empty local path means the avatar did not change, so the server avatar goes to
        // onSuccess directly with no upload.
        if (localAvatar.isNullOrEmpty()) {
            onSuccess(serverAvatar)
        } else {
            // The upload key is the avatar prefix plus a file name made from the local one.
            QiniuUploader.getInstance().uploadFile(
                localAvatar,
                Constants.UPLOAD_AVATAR_KEY + FileNameUtil.generateImageFileName(localAvatar),
                object : QiniuUploader.ResultCallback {
                    // On failure the error callback receives the server avatar, and the upload's
                    // message s is dropped.
                    override fun fail(s: String?) = onError(serverAvatar)

                    // The uploader's result string is forwarded as the new avatar and may be null.
                    override fun succeed(s: String?) = onSuccess(s)
                })
        }
    }

    /**
     * Searches stars by name and posts the returned list unchanged; errors only show a toast.
     */
    fun searchYcStar(input: String) {
        runTaskDSL<List<SearchYcStar>> {
            onRequest {
                ApiServiceManager.getInstance().cosplayService
                    .searchYcStarByName(input)
            }

            onSuccess {
                searchYcStarEvent.value = it
            }

            onError {
                ToastUtils.show(ErrorFormatter.format(it))
            }
        }
    }

    /**
     * Searches tags one page at a time. isRefresh is not sent to the server; it is only carried in
     * UiState.Success for the observer. Errors post UiState.Error with no toast, unlike the other
     * requests here.
     */
    fun searchYcTagList(input: String, isRefresh: Boolean, page: Int, size: Int) {
        runTaskDSL<SearchYcTagBeanWrapper> {
            onRequest {
                ApiServiceManager.getInstance().cosplayService
                    .searchYcTagListByName(input, page, size)
            }

            onSuccess {
                searchFollowTagsEvent.value = UiState.Success(it, isRefresh)
            }

            onError {
                searchFollowTagsEvent.value = UiState.Error(it)
            }
        }
    }

    /**
     * Calls topYcTag when isTop is true and cancelTopYcTag otherwise, and posts the TopTagResult
     * on success in both cases.
     */
    fun topTag(tagId: String, isTop: Boolean) {
        runTaskDSL<TopTagResult> {
            onRequest {
                if (isTop) {
                    ApiServiceManager.getInstance().cosplayService.topYcTag(
                        tagId
                    )
                } else {
                    ApiServiceManager.getInstance().cosplayService.cancelTopYcTag(
                        tagId
                    )
                }
            }

            onSuccess {
                topTagEvent.value = it
            }

            onError {
                ToastUtils.show(ErrorFormatter.format(it))
            }
        }
    }

    /**
     * Returns a new MutableLiveData, typed as mutable unlike the other per-call getters, and fills
     * it with the count-check result for path. Nothing is posted on failure.
     */
    fun checkAddYcAndOc(path: String): MutableLiveData<CommonResponse> {
        return MutableLiveData<CommonResponse>().also {
            runTaskDSL<CommonResponse> {
                onRequest {
                    ApiServiceManager.getInstance().cosplayService.checkAddYcOcCount(path)
                }

                onSuccess { result ->
                    it.value = result
                }

                onError { e ->
                    ToastUtils.show(ErrorFormatter.format(e))
                }
            }
        }
    }

    /**
     * Follows the same per-call LiveData pattern with no arguments; a value arrives only on
     * success, and an error only shows a toast.
     */
    fun checkIsAngel(): LiveData<CheckIsAngel> {
        return MutableLiveData<CheckIsAngel>().also {
            runTaskDSL<CheckIsAngel> {
                onRequest {
                    ApiServiceManager.getInstance().cosplayService.checkIsAngel()
                }

                onSuccess { result ->
                    it.value = result
                }

                onError { e ->
                    ToastUtils.show(ErrorFormatter.format(e))
                }
            }
        }
    }
}

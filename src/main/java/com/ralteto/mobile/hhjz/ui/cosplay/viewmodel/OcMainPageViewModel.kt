/*
 * Loads a character page, handles following and unfollowing, fetches role dynamics and changes the
 * page background. Each public action launches a coroutine through launchOnUI and runs a service
 * call wrapped by apiCall. It then branches on the MBResult: success values go to an event the
 * screen observes, and failures are formatted by ErrorFormatter and shown as a toast. For page
 * info, role dynamics and the background, failures are also posted to a matching failure event.
 * The background change runs in two stages: the file is uploaded first, and only the key returned
 * by that upload is then saved through the API.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplaySentCheck
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcInfo
import com.ralteto.mobile.hhjz.ui.login.bean.DynamicList
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil

class OcMainPageViewModel : BaseViewModel() {
    companion object {
        val TAG: String = OcMainPageViewModel::class.java.simpleName
    }

    val ocIndexPageInfo = SingleLiveEvent<YcOcInfo>()
    val ocIndexPageInfoRefresh = SingleLiveEvent<YcOcInfo>()
    val ocIndexPageInfoFail = SingleLiveEvent<String>()

    private val cosplayChatCheck = SingleLiveEvent<CosplaySentCheck>()
    val cosplayFollow = SingleLiveEvent<Boolean>()

    val cosplayBgInfoInfo = SingleLiveEvent<String>()
    val cosplayBgInfoInfoFail = SingleLiveEvent<String>()


    /**
     * isRefresh picks which event receives the page info: a call with true fires only
     * ocIndexPageInfoRefresh, and a call with the default false fires only ocIndexPageInfo, so
     * observers can tell a first load from a reload.
     */
    fun loadOcIndexPageInfo(ocId: String, isRefresh: Boolean = false) {
        launchOnUI {
            when (val response = apiCall { RetrofitManager.getInstance().commonApi.getOcIndexPageInfo(ocId) }) {
                is MBResult.Success -> {
                    response.data.let {
                        if (isRefresh) {
                            ocIndexPageInfoRefresh.postValue(it)
                        } else {
                            ocIndexPageInfo.postValue(it)
                        }
                    }
                }
                is MBResult.Error -> {
                    // The same formatted message goes to the failure event and to the toast, so
                    // the user sees it even when nothing observes ocIndexPageInfoFail.
                    val errorMsg = ErrorFormatter.format(response.exception)
                    ocIndexPageInfoFail.postValue(errorMsg)
                    ToastUtils.show(errorMsg)
                }
            }
        }
    }




    /**
     * 关注 true 为已关注  false为未关注
     */
    fun postCosplayFollow(cId: String) {
        launchOnUI {
            when (val response = apiCall { RetrofitManager.getInstance().commonApi.followCosplay(cId) }) {
                is MBResult.Success -> {
                    response.data.let {
                        // Posts true on any success without reading the response data; on error
                        // cosplayFollow is left unchanged and only a toast appears.
                        cosplayFollow.postValue(true)
                    }
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(response.exception))
                }
            }
        }
    }

    /**
     * 取消关注 true 为已关注  false为未关注
     */
    fun postCosplayUnfollow(cId: String) {
        launchOnUI {
            when (val response = apiCall { RetrofitManager.getInstance().commonApi.unfollowCosplay(cId) }) {
                is MBResult.Success -> {
                    response.data.let {
                        // Mirrors the follow call but posts false, so one observer of
                        // cosplayFollow can drive the follow state for both actions.
                        cosplayFollow.postValue(false)
                    }
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(response.exception))
                }
            }
        }
    }

    fun getCosplayChatCheck() : LiveData<CosplaySentCheck> = cosplayChatCheck



    /**
     * The backing events are private so only this class can post to them; views read them through
     * the LiveData getters.
     */
    private val roleDynamicWrapper = SingleLiveEvent<DynamicList>()
    private val roleDynamicWrapperFail = SingleLiveEvent<String>()

    fun getRoleDynamicWrapper(): LiveData<DynamicList> = roleDynamicWrapper

    /**
     * This overload starts the fetch, while the no-argument overload of the same name returns the
     * result stream. The arguments pass straight to the API in the same order.
     */
    fun getRoleDynamicWrapper(starKey: Int, starValue: Int, clerkId: Int, size: Int, dynamicId: String) {
        launchOnUI {
            when (val response = apiCall {
                RetrofitManager.getInstance().commonApi.getRoleDynamicWrapper(starKey, starValue,clerkId, size, dynamicId)
            }) {
                is MBResult.Success -> {
                    response.data.let {
                        roleDynamicWrapper.postValue(it)
                    }
                }
                is MBResult.Error -> {
                    val errorMsg = ErrorFormatter.format(response.exception)
                    roleDynamicWrapperFail.postValue(errorMsg)
                    ToastUtils.show(errorMsg)
                }
            }
        }
    }

    fun getRoleDynamicWrapperFail(): LiveData<String> = roleDynamicWrapperFail


    /**
     * Uploads the image, then saves the uploaded key as the background of the OC.
     */
    fun uploadCosplayBgInfo(ocId: String, imageUrl: String) {
        // The remote path is SQUARE_YC_DIR followed by a file name generated from the local image
        // path.
        QiniuUploader.getInstance().uploadFile(
                imageUrl,
                Constants.SQUARE_YC_DIR + FileNameUtil.generateImageFileName(imageUrl),
                object : QiniuUploader.ResultCallback {
                    override fun fail(s: String?) {
                        s?.let {
                            ToastUtils.showText(it)
                        }
                        // A null message still produces a failure event, using the fixed fallback
                        // text, but the toast is shown only for a non-null message.
                        cosplayBgInfoInfoFail.postValue(s ?: "上传背景图失败(QN)")
                    }

                    override fun succeed(s: String?) {
                        // s is the key returned by the upload; if it is null, no save request is
                        // sent and neither background event fires.
                        s?.let {
                            launchOnUI {
                                when (val response = apiCall {
                                    RetrofitManager.getInstance().commonApi.postCosplayBgInfo(ocId, it)
                                }) {
                                    is MBResult.Success -> {
                                        // Publishes the local imageUrl, not the uploaded key, so
                                        // the view can show the picked image as soon as the save
                                        // succeeds.
                                        response.data.let { success ->
                                            cosplayBgInfoInfo.postValue(imageUrl)
                                        }
                                    }
                                    is MBResult.Error -> {
                                        val errorMsg = ErrorFormatter.format(response.exception)
                                        // A save failure after a successful upload goes to the
                                        // same failure event as an upload failure, so observers
                                        // cannot tell the two stages apart.
                                        cosplayBgInfoInfoFail.postValue(errorMsg)
                                        ToastUtils.show(errorMsg)
                                    }
                                }
                            }
                        }
                    }
                }
        )
    }

}

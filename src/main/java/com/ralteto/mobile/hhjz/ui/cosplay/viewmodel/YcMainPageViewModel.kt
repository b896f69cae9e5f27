/*
 * Backs a character main page: it loads page info and a role's dynamics list, uploads a background
 * image and then saves its path on the server, and follows or unfollows. Each server call runs
 * inside launchOnUI through apiCall, and the code branches on MBResult.Success or MBResult.Error.
 * Results go out through private SingleLiveEvent fields, each exposed as read-only LiveData. Most
 * errors are formatted by ErrorFormatter, posted to a matching fail event and shown as a toast.
 * The background update has two stages: the file upload must succeed before uploadBgInfo is
 * called.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplaySentCheck
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcInfo
import com.ralteto.mobile.hhjz.ui.login.bean.DynamicList
import com.ralteto.mobile.hhjz.utils.FileNameUtil

class YcMainPageViewModel : BaseViewModel() {

    /**
     * loadPageInfo sends a success to this event or to the refresh event, chosen by isRefresh, so
     * observers can tell a first load from a refresh; both cases share the single fail event.
     */
    private val _ycIndexPageInfo = SingleLiveEvent<YcOcInfo>()
    private val _ycIndexPageInfoRefresh = SingleLiveEvent<YcOcInfo>()
    private val _ycIndexPageInfoFail = SingleLiveEvent<String>()

    private val _cosplayChatCheck = SingleLiveEvent<CosplaySentCheck>()
    /**
     * Carries true after a successful follow and false after a successful unfollow; a failed call
     * only shows a toast, so this value does not change.
     */
    private val _cosplayFollow = SingleLiveEvent<Boolean>()
    private val _cosplayBgInfoInfo = SingleLiveEvent<String>()
    private val _cosplayBgInfoInfoFail = SingleLiveEvent<String>()

    private val _roleDynamicWrapper = SingleLiveEvent<DynamicList>()
    private val _roleDynamicWrapperFail = SingleLiveEvent<String>()

    val roleDynamicWrapper: LiveData<DynamicList> get() = _roleDynamicWrapper

    /**
     * All arguments pass unchanged to the API. On error the message is both posted to
     * roleDynamicWrapperFail and shown as a toast, so an observer of the fail event would show it
     * a second time if it also toasted.
     */
    fun getRoleDynamicWrapper(starKey: Int, starValue: Int, clerkId: Int, size: Int, dynamicId: String) {
        launchOnUI {
            when (val updateBdResult = apiCall { RetrofitManager.getInstance().commonApi.getRoleDynamicWrapper(starKey, starValue, clerkId, size, dynamicId) }) {
                is MBResult.Success -> {
                    _roleDynamicWrapper.postValue(updateBdResult.data)
                }
                is MBResult.Error -> {
                    ErrorFormatter.format(updateBdResult.exception).let {
                        _roleDynamicWrapperFail.postValue(it)
                        ToastUtils.showToast(it)
                    }
                }
            }
        }
    }

    val roleDynamicWrapperFail: LiveData<String> get() = _roleDynamicWrapperFail

    val pageInfo: LiveData<YcOcInfo> get() = _ycIndexPageInfo


    val loadError: LiveData<String> get() = _ycIndexPageInfoFail

    /**
     * isRefresh defaults to false, so pageInfo receives the result; with true the data goes to
     * refreshedInfo instead. Errors reach loadError in both cases.
     */
    fun loadPageInfo(ycId: String, isRefresh: Boolean = false) {
        launchOnUI {
            when (val updateBdResult = apiCall { RetrofitManager.getInstance().commonApi.ycIndexPageInfo(ycId) }) {
                is MBResult.Success -> {
                    if (isRefresh) {
                        _ycIndexPageInfoRefresh.postValue(updateBdResult.data)
                    } else {
                        _ycIndexPageInfo.postValue(updateBdResult.data)
                    }
                }
                is MBResult.Error -> {
                    ErrorFormatter.format(updateBdResult.exception).let {
                        _ycIndexPageInfoFail.postValue(it)
                        ToastUtils.showToast(it)
                    }
                }
            }
        }
    }

    val refreshedInfo: LiveData<YcOcInfo> get() = _ycIndexPageInfoRefresh


    /**
     * The object key joins SQUARE_YC_DIR with a name that FileNameUtil generates from imageUrl.
     * The server is only updated after the uploader reports success.
     */
    fun uploadBackground(ycId: String, imageUrl: String) {
        QiniuUploader.getInstance().uploadFile(
            imageUrl, Constants.SQUARE_YC_DIR + FileNameUtil.generateImageFileName(imageUrl), object :
                QiniuUploader.ResultCallback {
                // A toast is shown only for a non-null message, but a fail event is always posted,
                // falling back to fixed text when s is null.
                override fun fail(s: String?) {
                    s?.let {
                        ToastUtils.showLongToast(it)
                    }
                    _cosplayBgInfoInfoFail.postValue(s ?: "上传背景图失败(QN)")
                }

                override fun succeed(s: String?) {
                    // If the uploader reports success with a null path, nothing further runs and
                    // neither uploadBgSuccess nor uploadBgFail fires.
                    s?.let { uploadedPath ->
                        launchOnUI {
                            when (val updateBdResult = apiCall {
                                RetrofitManager
                                    .getInstance().commonApi.uploadBgInfo(ycId, uploadedPath)
                            }) {
                                is MBResult.Success -> {
                                    // The success event carries the imageUrl the caller passed in,
                                    // not the uploaded path sent to the server.
                                    _cosplayBgInfoInfo.postValue(imageUrl)
                                }
                                is MBResult.Error -> {
                                    ErrorFormatter.format(updateBdResult.exception).let {
                                        _cosplayBgInfoInfoFail.postValue(it)
                                        ToastUtils.showToast(it)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    fun follow(cId: String) {
        launchOnUI {
            when (val updateBdResult = apiCall {
                RetrofitManager.getInstance().commonApi.followCosplay(cId)
            }) {
                is MBResult.Success -> {
                    updateBdResult.data
                    _cosplayFollow.postValue(true)
                }
                is MBResult.Error -> {
                    // Unlike the other calls, a follow error has no fail event; the message only
                    // appears as a toast.
                    ToastUtils.showToast(ErrorFormatter.format(updateBdResult.exception))
                }
            }
        }
    }

    fun unfollow(cId: String) {
        launchOnUI {
            when (val updateBdResult = apiCall {
                RetrofitManager.getInstance().commonApi.unfollowCosplay(cId)
            }) {
                is MBResult.Success -> {
                    updateBdResult.data
                    _cosplayFollow.postValue(false)
                }
                is MBResult.Error -> {
                    // As with follow, an unfollow error only produces a toast, and followState
                    // keeps its last value.
                    ToastUtils.showToast(ErrorFormatter.format(updateBdResult.exception))
                }
            }
        }
    }

    val uploadBgSuccess: LiveData<String> get() = _cosplayBgInfoInfo

    val uploadBgFail: LiveData<String> get() = _cosplayBgInfoInfoFail

    val cosplayChatCheck: LiveData<CosplaySentCheck> get() = _cosplayChatCheck

    val followState: LiveData<Boolean> get() = _cosplayFollow

    companion object{
        val TAG = YcMainPageViewModel::class.java.simpleName
    }
}

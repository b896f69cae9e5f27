/*
 * Loads a role's index page and its dynamic list, and submits a background image, running each
 * request through apiCall inside launchOnUI. Each outcome goes to a pair of SingleLiveEvent
 * streams: one carries the success data, the other a message built by ErrorFormatter, which is
 * also shown as a toast. Views observe these streams only through the LiveData getters, and every
 * value is sent with postValue. Page info has two success streams, and the isRefresh flag picks
 * between them. A background image is submitted straight away when it already has an id; otherwise
 * the local file is first uploaded through QiniuUploader and the returned key is submitted.
 */
package com.ralteto.mobile.hhjz.ui.virtual.viewmodel

import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.login.bean.BackgroundImgBean
import com.ralteto.mobile.hhjz.ui.login.bean.DynamicList
import com.ralteto.mobile.hhjz.ui.login.bean.RoleIndexPageInfo
import com.ralteto.mobile.hhjz.utils.FileNameUtil

class RoleIndexPageViewModel : BaseViewModel() {

    /**
     * Exposes the simple class name of RoleIndexPageViewModel through getTag.
     */
    companion object TagCompanion {
        private val TAG: String = RoleIndexPageViewModel::class.java.simpleName

        fun getTag(): String {
            return TAG
        }
    }

    /**
     * 个人主页信息
     */
    private val pageInfo = SingleLiveEvent<RoleIndexPageInfo>()

    fun getPageInfo(): LiveData<RoleIndexPageInfo> {
        return pageInfo
    }

    /**
     * The isRefresh flag only picks the success stream: true sends the data to pageInfoRefresh,
     * and the default false sends it to pageInfo. Both modes report errors on pageInfoFail.
     */
    fun fetchPageInfo(starKey: Int, starValue: Int, clerkId: Int, isRefresh: Boolean = false) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.roleIndexPageInfo(starKey, starValue, clerkId)
            }
            if (result is MBResult.Success) {
                if (isRefresh) {
                    pageInfoRefresh.postValue(result.data)
                } else {
                    pageInfo.postValue(result.data)
                }
            } else if (result is MBResult.Error) {
                val errorMsg: String = ErrorFormatter.format(result.exception)
                pageInfoFail.postValue(errorMsg)
                ToastUtils.show(errorMsg)
            }
        }
    }

    /**
     * These streams are declared below fetchPageInfo, but they are initialised when the object is
     * built, so they exist before any fetch can post to them.
     */
    private val pageInfoFail = SingleLiveEvent<String>()
    fun getPageInfoFail(): LiveData<String> {
        return pageInfoFail
    }

    private val pageInfoRefresh = SingleLiveEvent<RoleIndexPageInfo>()
    fun getPageInfoRefresh(): LiveData<RoleIndexPageInfo> {
        return pageInfoRefresh
    }

    private val bgInfo = SingleLiveEvent<BackgroundImgBean>()
    private val bgInfoFail = SingleLiveEvent<String>()

    /**
     * Exactly one image reference reaches postRoleBgInfo, and the other slot is an empty string.
     * For example, a blank imageId with a local imageUrl uploads the file under
     * Constants.SQUARE_HOME_DIR with a generated name, then posts ("", key). A non-blank imageId
     * posts (imageId, "").
     */
    fun uploadAndPostBgInfo(starKey: Int, starValue: Int, imageId: String, imageUrl: String) {
        // 没有图片 id 时先上传本地图片，再用上传得到的 key 提交
        if (imageId.isBlank()) {
            QiniuUploader.getInstance().uploadFile(
                imageUrl,
                Constants.SQUARE_HOME_DIR + FileNameUtil.generateImageFileName(imageUrl),
                object : QiniuUploader.ResultCallback {
                    override fun fail(msg: String?) {
                        msg?.let { ToastUtils.showText(it) }
                        // The toast appears only when the uploader gives a message, but the fail
                        // stream always gets text, falling back to the fixed message when msg is
                        // null.
                        bgInfoFail.postValue(msg ?: "上传背景图失败(QN)")
                    }

                    override fun succeed(key: String?) {
                        // The submission runs only for a non-null upload key.
                        key?.let {
                            // The upload callback starts a new coroutine here so that the second
                            // step goes through the same apiCall and error handling as the other
                            // requests.
                            launchOnUI {
                                val result = apiCall {
                                    RetrofitManager.getInstance().commonApi.postRoleBgInfo(starKey, starValue, "", key)
                                }
                                if (result is MBResult.Success) {
                                    bgInfo.postValue(result.data)
                                } else if (result is MBResult.Error) {
                                    val errorMsg: String = ErrorFormatter.format(result.exception)
                                    bgInfoFail.postValue(errorMsg)
                                    ToastUtils.show(errorMsg)
                                }
                            }
                        }
                    }
                })
        } else {
            // An existing image id needs no upload, so it is posted directly with an empty key.
            launchOnUI {
                val result = apiCall {
                    RetrofitManager.getInstance().commonApi.postRoleBgInfo(starKey, starValue, imageId, "")
                }
                if (result is MBResult.Success) {
                    bgInfo.postValue(result.data)
                } else if (result is MBResult.Error) {
                    val errorMsg: String = ErrorFormatter.format(result.exception)
                    bgInfoFail.postValue(errorMsg)
                    ToastUtils.show(errorMsg)
                }
            }
        }
    }

    fun getBgInfo(): LiveData<BackgroundImgBean> {
        return bgInfo
    }

    fun getBgInfoFail(): LiveData<String> {
        return bgInfoFail
    }

    private val dynamicWrapper = SingleLiveEvent<DynamicList>()
    private val dynamicWrapperFail = SingleLiveEvent<String>()
    fun getDynamicWrapper(): LiveData<DynamicList> {
        return dynamicWrapper
    }

    /**
     * The size and dynamicId values are passed unchanged to the API. Success data goes to
     * dynamicWrapper, and the error text goes to dynamicWrapperFail.
     */
    fun fetchDynamicWrapper(starKey: Int, starValue: Int, clerkId: Int, size: Int, dynamicId: String) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().commonApi.dynamicWrapper(starKey, starValue, clerkId, size, dynamicId)
            }
            if (result is MBResult.Success) {
                dynamicWrapper.postValue(result.data)
            } else if (result is MBResult.Error) {
                val errorMsg: String = ErrorFormatter.format(result.exception)
                dynamicWrapperFail.postValue(errorMsg)
                ToastUtils.show(errorMsg)
            }
        }
    }

    fun getDynamicWrapperFail(): LiveData<String> {
        return dynamicWrapperFail
    }

}

/*
 * Loads and changes a couple's shared home screen: it fetches the home info and a paged gift list,
 * and it updates the background image. Each request runs inside launchOnUI and apiCall from the
 * base view model. The result is then either posted to a LiveData that the screen observes or
 * shown as a formatted error toast. Setting the background from a local file first uploads the
 * file, and the upload callback passes its result into the background update request.
 */
package com.ralteto.mobile.hhjz.ui.family.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.config.Constants
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeBgResult
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfoWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCPGiftWrapper
import com.ralteto.mobile.hhjz.upload.QiniuUploader
import com.ralteto.mobile.hhjz.utils.FileNameUtil

class TheCoupleHomeViewModel : BaseViewModel() {

    private val _cpHomeInfo = MutableLiveData<CPHomeInfo>()
    val cpHomeInfo: LiveData<CPHomeInfo>
        get() = _cpHomeInfo

    private val _cpHomeBgInfo = MutableLiveData<CPHomeBgResult>()
    val cpHomeBgInfo: LiveData<CPHomeBgResult>
        get() = _cpHomeBgInfo

    /**
     * Gift results are wrapped in UiState so observers can tell success from failure and can clear
     * their loading indicator in both cases.
     */
    private val _familyCPGift = MutableLiveData<UiState<FamilyCPGiftWrapper>>()
    val familyCPGift: LiveData<UiState<FamilyCPGiftWrapper>>
        get() = _familyCPGift

    fun getCPHomeInfo(userId: String, cpId: String) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().getCommonApi().getCpHomeInfo(userId, cpId)
            }
            when (result) {
                is MBResult.Success -> {
                    // The cast assumes the success payload is a CPHomeInfoWrapper, and only its
                    // info field is published.
                    val data = result.data as CPHomeInfoWrapper
                    _cpHomeInfo.value = data.info
                }
                is MBResult.Error -> {
                    val errMsg = ErrorFormatter.format(result.exception)
                    ToastUtils.showToast(errMsg)
                }

            }
        }
    }

    fun getFamilyCPGift(userId: String, cpId: String, page: Int, size: Int) {
        launchOnUI {
            val result = apiCall {
                RetrofitManager.getInstance().getCommonApi().getFamilyCpGift(userId, cpId, page, size)
            }
            when (result) {
                is MBResult.Success -> {
                    val data = result.data as FamilyCPGiftWrapper
                    _familyCPGift.value = UiState(success = true, isLoading = false, data = data)
                }
                is MBResult.Error -> {
                    val errMsg = ErrorFormatter.format(result.exception)
                    // Unlike the other requests, a failure here is also posted as state carrying
                    // the message, so the list sees the error as well as the toast.
                    _familyCPGift.value = UiState(isLoading = false, errorMessage = errMsg)
                    ToastUtils.showToast(errMsg)
                }

            }
        }
    }

    fun updateCPHomeBG(cpId: String, cpBg: String?) {
        // A null or empty background sends no request, so the upload fail path, which passes "",
        // ends silently with no call and no toast.
        if (!cpBg.isNullOrEmpty()) {
            launchOnUI {
                val result = apiCall {
                    RetrofitManager.getInstance().getCommonApi().updateCpHomeBg(cpId, cpBg)
                }
                when (result) {
                    is MBResult.Success -> {
                        val data = result.data as CPHomeBgResult
                        // Observers receive the value that was sent, not the parsed response.
                        _cpHomeBgInfo.value = CPHomeBgResult(cpBg)
                    }
                    is MBResult.Error -> {
                        val errMsg = ErrorFormatter.format(result.exception)
                        ToastUtils.showToast(errMsg)
                    }

                }
            }
        }
    }

    fun updateCPHomeBGWithAvatar(cpId: String?, cpBgPath: String) {
        // A null or empty cpId skips the upload entirely.
        if (!cpId.isNullOrEmpty()) {
            // The upload key is Constants.IM_DIR followed by a name generated from the local path,
            // and the string returned on success becomes the new background value.
            QiniuUploader.getInstance().uploadFile(cpBgPath, Constants.IM_DIR + FileNameUtil.generateImageFileName(cpBgPath), object : QiniuUploader.ResultCallback {
                override fun fail(s: String?) {
                    updateCPHomeBG(cpId, "")
                }

                override fun succeed(s: String?) {
                    updateCPHomeBG(cpId, s)
                }

            })
        }
    }

}

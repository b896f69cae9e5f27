/*
 * Sends follow and unfollow requests for two kinds of cosplay entry and reports the resulting
 * follow state through LiveData. The public methods pick a private request method by cosType. Each
 * request method creates its own MutableLiveData, starts the call with launchOnUI and apiCall, and
 * returns the LiveData at once, before any reply. On success it posts the new follow state; on
 * error it shows a formatted toast and posts nothing.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager

class YcOcFollowViewModel : BaseViewModel() {
    private fun postOCosplayFollow(cId: String): LiveData<Boolean>  {
        // A new LiveData per call means an observer sees only this request's outcome.
        val data = MutableLiveData<Boolean>()
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.followOCosplay(cId) }) {
                is MBResult.Success -> {
                    // True reports that the entry is now followed.
                    data.postValue(true)
                }
                is MBResult.Error -> {
                    // Nothing is posted here, so observers of this LiveData get no value after a
                    // failed request.
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
        return data
    }

    private fun postOCosplayUnfollow(cId: String): LiveData<Boolean>  {
        val data = MutableLiveData<Boolean>()
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.unfollowOCosplay(cId) }) {
                is MBResult.Success -> {
                    // False on success reports that the entry is no longer followed.
                    data.postValue(false)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
        return data
    }

    private fun postYCosplayFollow(cId: String): LiveData<Boolean>  {
        val data = MutableLiveData<Boolean>()
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.followYCosplay(cId) }) {
                is MBResult.Success -> {
                    data.postValue(true)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
        return data
    }

    private fun postYCosplayUnfollow(cId: String): LiveData<Boolean>  {
        val data = MutableLiveData<Boolean>()
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.unfollowYCosplay(cId) }) {
                is MBResult.Success -> {
                    data.postValue(false)
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }
        }
        return data
    }

    // cosType 1 is an OC cosplay, 2 a YC cosplay
    fun postCosFollow(cosType: Int, cId: String): LiveData<Boolean>  {
        return when (cosType) {
            1 -> {
                postOCosplayFollow(cId)
            }
            2 -> {
                postYCosplayFollow(cId)
            }
            else -> {
                // Any other cosType, such as 0 or 3, sends no request and returns a LiveData that
                // already holds false.
                MutableLiveData(false)
            }
        }
    }

    fun postCosUnfollow(cosType: Int, cId: String): LiveData<Boolean>  {
        return when (cosType) {
            1 -> {
                postOCosplayUnfollow(cId)
            }
            2 -> {
                postYCosplayUnfollow(cId)
            }
            else -> {
                // Here too false is returned without a request, the same value a successful
                // unfollow posts.
                MutableLiveData(false)
            }
        }
    }

    companion object {
        val TAG: String = YcOcFollowViewModel::class.java.simpleName
    }
}

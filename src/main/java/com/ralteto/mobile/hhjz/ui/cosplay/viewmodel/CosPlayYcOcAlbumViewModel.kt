/*
 * Loads one page of the album that an OC or YC cosplay belongs to, and deletes an entry from such
 * an album, choosing the Yc or Oc endpoint by a type flag. Each call runs its request inside
 * runTaskIO within launchOnUI, then either publishes the success payload to a LiveData or shows
 * the error message as a toast. The two LiveData fields are the only state.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.errorMessage
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.cosplay.bean.CosplayAlbum

class CosPlayYcOcAlbumViewModel :BaseViewModel(){

    /**
     * Written only on MBResult.Success, so a failed request leaves the previous album in place and
     * observers get no new value.
     */
    private val _cosPlayPhotosData = MutableLiveData<CosplayAlbum>()
    val cosPlayPhotosData: LiveData<CosplayAlbum>
        get() = _cosPlayPhotosData

    /**
     * Holds whatever data the delete request returns, passed through untyped as Any.
     */
    private val _deleteCosPlayPhotosData = MutableLiveData<Any>()
    val deleteCosPlayPhotosData: LiveData<Any>
        get() = _deleteCosPlayPhotosData

    /**
     * 获取某个OC/原创cosplay所属的专辑
     */
    fun getCosplayAlbum(cosId: String, page: Int, size: Int, type: Int = 1) {
        launchOnUI {
            // The result is assigned with .value rather than postValue, and LiveData's setValue
            // must run on the main thread.
            when (val result = runTaskIO {
                // Type 2 (the YC page) reaches the Yc endpoint; the OC page's 1 the Oc one.
                if (type == 2){
                    RetrofitManager.getInstance().getCommonApi().getYcCosplayAlbum(cosId, page, size)
                } else {
                    RetrofitManager.getInstance().getCommonApi().getOcCosplayAlbum(cosId, page, size)
                }
            }) {
                is MBResult.Success -> _cosPlayPhotosData.value = result.data
                is MBResult.Error -> ToastUtils.show(result.exception.errorMessage())

            }
        }
    }

    /**
     * Any cType other than 2, such as 0 or 3, falls into the else branch and deletes through the
     * Oc endpoint.
     */
    fun deleteCosplayAlbum(ocId: String, cType: Int, iconId: Int) {
        // Same split as the album fetch: cType 2 deletes through the Yc endpoint, the OC's 1
        // through the Oc one.
        if (cType == 2) {
            launchOnUI {
                when (val result = runTaskIO {
                    RetrofitManager.getInstance().getCommonApi().deleteYcCosplayAlbum(ocId, iconId)
                }) {
                    is MBResult.Success -> _deleteCosPlayPhotosData.value = result.data
                    is MBResult.Error -> ToastUtils.show(result.exception.errorMessage())
                }
            }
        } else {
            launchOnUI {
                when (val result = runTaskIO {
                    RetrofitManager.getInstance().getCommonApi().deleteOcCosplayAlbum(ocId, iconId)
                }) {
                    is MBResult.Success -> _deleteCosPlayPhotosData.value = result.data
                    is MBResult.Error -> ToastUtils.show(result.exception.errorMessage())
                }
            }
        }
    }

    fun getCosplayDynamicDetail(dynamicId: String) {
        launchOnUI {
        }
    }

    fun showCosplayPublishBtn(starKey: String?, starValue: String?) {
        launchOnUI {
        }
    }
}

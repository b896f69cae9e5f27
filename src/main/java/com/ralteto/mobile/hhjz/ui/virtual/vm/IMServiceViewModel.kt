/*
 * Runs three network calls from the UI scope and publishes the successful ones through read-only
 * LiveData views backed by private event fields. checkUserIsClerk acts as a gate: it calls
 * getImService only when the clerk check succeeds and reports true. createIMGroupV2 publishes the
 * created group or shows a toast on error, while getImService publishes service data or only logs
 * the error.
 */
package com.ralteto.mobile.hhjz.ui.virtual.vm

import android.util.Log
import androidx.lifecycle.LiveData
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.library.observer.error.ErrorFormatter
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.widget.SingleLiveEvent
import com.ralteto.mobile.hhjz.ui.virtual.bean.IMServiceWrapper
import com.ralteto.mobile.hhjz.ui.virtual.im.CreateIMGroup

// 一对一 服务
class IMServiceViewModel : BaseViewModel() {

    /**
     * Written only by getImService, and exposed to observers through the read-only view below.
     */
    private val _imServiceData = SingleLiveEvent<IMServiceWrapper>()
    val imServiceData: LiveData<IMServiceWrapper> = _imServiceData

    private val _createIMGroupData = SingleLiveEvent<CreateIMGroup>()
    val createIMGroupData: LiveData<CreateIMGroup> = _createIMGroupData


    // 检查用户是不是店员
    fun checkUserIsClerk(clerkId: String) {
        launchOnUI {
            // Any non-success result falls into the empty else branch, so a failed check does
            // nothing and no service data is fetched.
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.checkClerk() }){
                is MBResult.Success -> {
                    val data = result.data
                    // Only a true flag fetches service data for the same clerkId; false ends the
                    // flow silently.
                    if (data.result){
                        getImService(clerkId)
                    }

                }
                else -> {}
            }
        }
    }

    // 建群
    fun createIMGroupV2(clerkId: String) {
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.createIMGroupV2(clerkId) }) {
                is MBResult.Success -> {
                    val data = result.data
                    // Assigning through value follows LiveData's rule that this happens on the
                    // main thread.
                    _createIMGroupData.value = data
                }
                is MBResult.Error -> {
                    ToastUtils.show(ErrorFormatter.format(result.exception))
                }
            }

        }
    }

    /**
     * Being public, it can also be called directly without the clerk check.
     */
    fun getImService(clerkId: String) {
        launchOnUI {
            when (val result = apiCall { RetrofitManager.getInstance().commonApi.getImService(clerkId) }) {
                is MBResult.Success -> {
                    val data = result.data
                    _imServiceData.value = data
                }
                is MBResult.Error -> {
                    // Failure is only logged, so observers of imServiceData receive nothing and
                    // the user sees no message.
                    Log.d("IMServiceViewModel", "${ErrorFormatter.format(result.exception)}")
                }
            }

        }
    }

}

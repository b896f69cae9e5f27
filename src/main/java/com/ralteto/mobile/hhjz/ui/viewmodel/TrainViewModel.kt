/*
 * Loads train data for a gtplId from TrainRepository and exposes it to the UI through read-only
 * LiveData. Each loader launches a coroutine in viewModelScope on the main dispatcher and calls
 * the repository. On success it sets the value on its own LiveData, and on failure it shows the
 * error message as a toast.
 */
package com.ralteto.mobile.hhjz.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralteto.mobile.hhjz.data.repository.TrainRepository
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.library.http.model.MBResult
import com.ralteto.mobile.hhjz.ui.train.bean.TrainListWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TrainViewModel : ViewModel() {

    private val repository by lazy { TrainRepository() }

    private val trainListWrapper by lazy { MutableLiveData<TrainListWrapper>() }
    val trainList: LiveData<TrainListWrapper> = trainListWrapper

    private val reduceReasonWrapper by lazy { MutableLiveData<Map<String, String>>() }
    val reduceReason: LiveData<Map<String, String>> = reduceReasonWrapper

    /**
     * Results are delivered to observers of reduceReason as a map of string pairs.
     */
    fun getReduceReason(gtplId:String){
        viewModelScope.launch(Dispatchers.Main) {
            val result = repository.getReduceReason(gtplId)
            if (result.isSuccess) {
                // The coroutine runs on Main, so the value is set directly rather than posted.
                reduceReasonWrapper.value = result.getOrNull()
            } else {
                // A failure whose exception has no message shows an empty toast.
                ToastUtils.show(result.exceptionOrNull()?.message ?: "")
            }
        }
    }

    fun getTrainDetail(gtplId:String){
        viewModelScope.launch(Dispatchers.Main) {
            val result = repository.getTrainDetail(gtplId)
            if (result.isSuccess){
                // A later successful call replaces the previous train list for all observers.
                trainListWrapper.value = result.getOrNull()
            }
            else{
                ToastUtils.show(result.exceptionOrNull()?.message ?: "")
            }
        }
    }
}
